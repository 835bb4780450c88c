/*
 * Turns a bitmap grey for Picasso by drawing it through a zero-saturation colour matrix onto a new
 * bitmap of the same size and config, then recycling the source.
 */
package de.pelnora.common.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.squareup.picasso.Transformation

/**
 * Picasso transformation that draws the image without colour, e.g. for disabled cells.
 */
object GrayscaleTransformation : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, source.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
        Canvas(result).drawBitmap(source, 0f, 0f, paint)
        // Picasso expects a transformation that returns a new bitmap to recycle the source itself.
        source.recycle()
        return result
    }

    override fun key(): String = "grayscale"
}
