/*
 * A span that swaps the text's typeface for a fixed one during both measuring and drawing, faking
 * bold or italic when the old typeface had a style the new one lacks.
 */
package de.pelnora.common.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(private val mTypeface: Typeface) : TypefaceSpan("") {

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, mTypeface)
    }

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, mTypeface)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle = paint.typeface?.style ?: Typeface.NORMAL

        // Figure out what modifications need to be applied to the new typeface.
        val fake = oldStyle and tf.style.inv()
        // For example, an old BOLD_ITALIC style over a NORMAL typeface gives fake = BOLD_ITALIC,
        // so both the fake bold and the skew are applied.
        if (fake and Typeface.BOLD != 0) paint.isFakeBoldText = true
        if (fake and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        paint.typeface = tf
    }

}
