/*
 * Measures how large strings render in a given font and size, and converts between pixels and dp
 * using the screen density. The width and the height maxima are tracked separately.
 */
package de.daldarel.profiberaterapp.util

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.DisplayMetrics
import androidx.compose.ui.unit.Dp
import androidx.core.content.res.ResourcesCompat
import de.daldarel.profiberaterapp.theme.FischerTextStyle

internal fun List<String>.maxDpBounds(context: Context, fischerTextStyle: FischerTextStyle): Bounds {
    val bounds = maxPxBounds(context, fischerTextStyle)
    return Bounds(bounds.width.asDp(context), bounds.height.asDp(context))
}

/**
 * The widest and tallest strings may be different entries, so the result is a box that fits them
 * all; an empty list gives 0 by 0.
 */
internal fun List<String>.maxPxBounds(context: Context, fischerTextStyle: FischerTextStyle): PxBounds {
    var maxWidth = 0
    var maxHeight = 0
    bounds(context, fischerTextStyle) { bounds ->
        val height = bounds.height()
        val width = bounds.width()
        if (height > maxHeight) {
            maxHeight = height
        }
        if (width > maxWidth) {
            maxWidth = width
        }
    }

    return PxBounds(maxWidth, maxHeight)
}

/**
 * A single Rect is reused for every string, so the block has to read its values before the next
 * call overwrites them. The style size is passed straight to the Paint as its text size.
 */
fun List<String>.bounds(context: Context, fischerTextStyle: FischerTextStyle, block: (Rect) -> Unit) {
    val paint = Paint().apply {
        typeface = ResourcesCompat.getFont(context, fischerTextStyle.font)
        textSize = fischerTextStyle.size.toFloat()
    }
    val bounds = Rect()
    forEach {
        paint.getTextBounds(it, 0, it.length, bounds)
        block(bounds)
    }
}

// Scale relative to the 160 dpi baseline density
fun Dp.asPx(context: Context): Float {
    // For example, at 480 dpi the scale is 480 / 160 = 3, so 10 dp becomes 30 px.
    val scale = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    return value * scale
}

/**
 * Inverse of asPx: 90 px at 480 dpi gives 90 / 3 = 30 dp.
 */
fun Int.asDp(context: Context): Dp {
    val dpi = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    return Dp(this / dpi)
}
