package de.daldarel.profiberaterapp.util.views

import android.content.Context

import androidx.viewpager.widget.ViewPager

/**
 * A [ViewPager] whose height follows its tallest page, at most the height set in its layout params
 */
class SyncModalViewPager(context: Context) : ViewPager(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        // Pages are measured with the width left inside the padding
        val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                0.coerceAtLeast(MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight),
                MeasureSpec.getMode(widthMeasureSpec)
        )

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // UNSPECIFIED lets each page report its full natural height.
            child.measure(newWidthMeasureSpec, MeasureSpec.UNSPECIFIED)
            val h = child.measuredHeight
            // Only a taller page raises height, capped at the layout height: pages of 300 and 500
            // with a cap of 400 give 400.
            if (h > height) height = if (layoutParams.height >= 0) h.coerceAtMost(layoutParams.height) else h
        }
        // With no children or only zero-height pages, the parent's height spec is used unchanged.
        if (height != 0) {
            val heightMeasureSpecFixed = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, heightMeasureSpecFixed)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
