package de.daldarel.profiberaterapp.util.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.appCompatImageView

import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.view

/**
 * Shows a dot indicator for all pages in a [ViewPager]
 */
class PageIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * (Custom) dot size
     */
    var dotSize: Int = 48

    /**
     * (Custom) separation size
     */
    var dotGap: Int = 48

    /**
     * (Custom) color
     */
    @ColorRes var colorResource: Int = R.color.white

    /**
     * (Custom) selected color
     */
    @ColorRes var colorSelectedResource: Int = R.color.colorPrimary

    // The amount of indicators we have created and added as a view
    private var itemsCount: Int = 0

    // A listener for page changes, which updates this view on change
    private val onPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Redraws all dots so only the newly selected page's dot gets the selected color.
            renderIndicators(position)
        }
    }

    /**
     * Render the initial indicator, otherwise they would only be evoked on page change
     */
    fun initPageIndicator(viewPager: ViewPager, itemsCount: Int) {
        viewPager.addOnPageChangeListener(onPageChangeListener)
        this.itemsCount = itemsCount
        // The first draw uses the pager's current item, so the right dot is shown before any page
        // change.
        renderIndicators(viewPager.currentItem)
    }

    private fun renderIndicators(position: Int) {
        // Each render rebuilds everything, leaving itemsCount dots and itemsCount - 1 gaps; a
        // count of zero leaves the view empty.
        removeAllViews()

        for (i in 0 until itemsCount) {
            addIndicator(position == i)

            // Gaps go only between dots: for 3 items the order is dot, gap, dot, gap, dot.
            if (i < itemsCount - 1) {
                // Spacer between two dots
                val gap = view()
                // The spacer is already added, so its layout params are changed in place to a
                // dotGap-pixel square.
                gap.layoutParams.width = dotGap
                gap.layoutParams.height = dotGap
            }
        }
    }

    /**
     * Adds an indicator for a given selected status
     * @param selected [Boolean] switch between a selected/unselected
     * @return the added view
     */
    private fun addIndicator(selected: Boolean): View {
        return frameLayout {
            appCompatImageView {
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    // Color resources are resolved on each render, so changed color properties
                    // show from the next render on.
                    color = ColorStateList.valueOf(ContextCompat.getColor(context, if (selected) colorSelectedResource else colorResource))
                }
                setImageDrawable(drawable)

                // Matches the selected state to the chosen color.
                isSelected = selected

            }.lparams(dotSize, dotSize)
        }
    }
}
