package de.pelnora.common.util.views

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view whose height follows its measured width in the proportions of its drawable.
 */
class ProportionalAppCompatImageView(context: Context) : AppCompatImageView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = drawable
        if (d != null && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            setMeasuredDimension(width, width * d.intrinsicHeight / d.intrinsicWidth)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
