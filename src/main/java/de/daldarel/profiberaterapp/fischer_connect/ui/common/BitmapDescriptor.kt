/*
 * Turns a drawable resource ID into a map marker icon by drawing the drawable onto an ARGB bitmap
 * at its minimum size and wrapping it with BitmapDescriptorFactory. The status variant makes the
 * bitmap taller to fit a rounded, status-colored strip above the drawable, centers the optional
 * label in it, then draws the drawable last so it overlaps the strip's bottom edge.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import androidx.appcompat.content.res.AppCompatResources

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus

fun Int.asBitmapDescriptor(context: Context): BitmapDescriptor {
    // A null drawable, meaning no drawable resolved for this ID, becomes an exception.
    val drawable = AppCompatResources.getDrawable(context, this)
        ?: throw IllegalArgumentException("Resource has no vector graphic")
    val width = drawable.minimumWidth
    val height = drawable.minimumHeight
    drawable.setBounds(0, 0, width, height)

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.draw(canvas)

    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * Draws the given drawable resource [this] below a rounded label filled with the status color,
 * showing [label] in white if it is given.
 */
fun Int.asBitmapDescriptorWithStatus(
    context: Context,
    label: String?,
    status: CdFirestopDocumentStatus
): BitmapDescriptor {
    val drawable = AppCompatResources.getDrawable(context, this)
        ?: throw IllegalArgumentException("Resource has no vector graphic")
    val width = drawable.minimumWidth
    val labelHeight = drawable.minimumHeight / 3
    val labelOffsetTop = labelHeight / 10 // the drawable overlaps the label by this amount
    // For a 90 px tall drawable, labelHeight is 30 and labelOffsetTop is 3, so the bitmap is 117
    // px tall and the drawable spans y 27 to 117.
    val height = drawable.minimumHeight + labelHeight - labelOffsetTop
    drawable.setBounds(0, labelHeight - labelOffsetTop, width, height)

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawRoundRect(
        0f,
        0f,
        width.toFloat(),
        labelHeight.toFloat(),
        labelHeight / 2f,
        labelHeight / 2f,
        Paint().apply { color = status.color(context) }
    )
    Paint().apply {
        color = Color.WHITE
        textSize = 36f
    }.let { paint ->
        if (label != null) {
            val bounds = Rect()
            paint.getTextBounds(label, 0, label.length, bounds)
            val (textWidth, textHeight) = bounds.width() to bounds.height()
            // The baseline is centered vertically: with textHeight 26 in a 30 px strip it lands at
            // 26 + 2 = 28.
            canvas.drawText(
                label,
                (width / 2f) - (textWidth / 2),
                textHeight + (labelHeight - textHeight) / 2f,
                paint
            )
        }
    }
    // Drawn last so the drawable covers the strip where the two overlap.
    drawable.draw(canvas)

    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
