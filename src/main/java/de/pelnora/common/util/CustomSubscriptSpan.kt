/*
 * Subscript span that lowers text by half the font descent and scales it to 70 percent. It applies
 * the same change when measuring and when drawing.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.text.TextPaint
import android.text.style.SubscriptSpan

class CustomSubscriptSpan(@Suppress("DEPRECATION") parcel: Parcel = Parcel.obtain()) : SubscriptSpan(parcel) {

    override fun updateDrawState(tp: TextPaint) {
        tp.baselineShift += (tp.descent() / 2f).toInt()
        tp.textSize *= 0.7f
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.baselineShift += (tp.descent() / 2f).toInt()
        tp.textSize *= 0.7f
    }
}
