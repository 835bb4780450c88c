/*
 * Shows one indicator view per ViewPager page in a LinearLayout and keeps their selected state in
 * step with the pager. setViewPager builds the children once, from the adapter's count at that
 * moment, then attaches a listener whose onPageSelected clears the previous indicator and marks
 * the new one. Indicators alternate with Space views, with a space first and last, so page n sits
 * at child 2n+1. Sizes come from indicatorWidth and indicatorHeight, or from layout weights when
 * indicatorWidth is 0, and must be set before setViewPager.
 */
package de.pelnora.common.util.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import de.pelnora.common.R

class PageIndicator : LinearLayout {

    var indicatorHeight: Int = 0
    var indicatorWidth: Int = 0
    @DrawableRes var indicatorDrawableResId: Int = R.drawable.page_indicator
    /**
     * Width of each gap relative to one indicator, used both for fixed pixel widths and for
     * weights.
     */
    var spaceToPageRatio = 0.3.toFloat()
    private var viewPager: ViewPager? = null
    /**
     * Page whose indicator is currently marked selected, or -1 right after a rebuild.
     */
    private var lastPosition = -1
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
            val adapter = viewPager?.adapter
            val count = viewPager?.adapter?.count ?: 0
            // With a single page no children exist, so the getChildAt lookups below return null
            // and nothing changes.
            if (adapter != null && count > 0) {
                if (lastPosition >= 0) {
                    getChildAt(toChildIndex(lastPosition))?.apply {
                        isSelected = false
                    }
                }
                getChildAt(toChildIndex(position))?.apply {
                    isSelected = true
                }
                lastPosition = position
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        background = ColorDrawable(Color.TRANSPARENT)
        handleTypedArray(context, attrs)
    }

    private fun handleTypedArray(context: Context, attrs: AttributeSet?) {
        when {
            attrs != null -> {
                context.obtainStyledAttributes(attrs, R.styleable.PageIndicator).apply {
                    // Any value other than VERTICAL, including the -1 read when the attribute is
                    // missing, yields a horizontal row.
                    this.getInt(R.styleable.PageIndicator_indicator_orientation, -1).run {
                        this@PageIndicator.orientation = when(this){
                            LinearLayout.VERTICAL -> LinearLayout.VERTICAL
                            else -> LinearLayout.HORIZONTAL
                        }
                    }

                    getInt(R.styleable.PageIndicator_gravity, -1).apply {
                        // A missing gravity attribute reads as -1 and falls back to centring the
                        // indicators.
                        this@PageIndicator.gravity = if(this < 0) {
                            Gravity.CENTER
                        } else {
                            this
                        }
                    }
                    recycle()
                }
            }
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        // Detach from the previous pager so its page changes no longer alter selection here.
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager
        viewPager.adapter?.let { adapter ->
            lastPosition = -1
            createIndicators(viewPager, adapter)
            viewPager.addOnPageChangeListener(pageChangeListener)
            // createIndicators already marked the current page, so this call mainly records it in
            // lastPosition; the reset above keeps it from deselecting an index from the old
            // children.
            pageChangeListener.onPageSelected(viewPager.currentItem)
        }
    }

    private fun createIndicators(pager: ViewPager, adapter: PagerAdapter) {
        removeAllViews()
        val count = adapter.count
        if (count <= 1) {
            return
        }

        // Example: 3 pages with ratio 0.3 give 3 indicators of weight 1 plus 4 spaces of weight
        // 0.3, so weightSum = 3 + 4 × 0.3 = 4.2 and the row fills exactly.
        if (indicatorWidth == 0) {
            //for dyn width, set weightSum = count + space count * spaceToPageRatio
            weightSum = (count.toFloat() + ((count.toFloat() + 1) * spaceToPageRatio))
        }
        // For 3 pages the children are space, indicator 0, space, indicator 1, space, indicator 2,
        // space, the layout that toChildIndex relies on.
        pager.currentItem.let { current ->
            for (i in 0 until count) {
                addSpace()
                addIndicator(indicatorDrawableResId, current == i)
            }
            addSpace()
        }
    }

    private fun addIndicator(@DrawableRes backgroundDrawableId: Int, selected: Boolean) {
        AppCompatImageView(context).apply {
            setBackgroundResource(backgroundDrawableId)
            isSelected = selected
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.run {
            // With indicatorWidth 0 the child is added zero wide and its width is then shared out
            // by the weight set below.
            addView(this, indicatorWidth, indicatorHeight)
            val lp: LayoutParams = this.layoutParams as LayoutParams
            if (indicatorWidth == 0) {
                lp.weight = 1.0.toFloat()
            }
            this.layoutParams = lp
        }
    }

    private fun addSpace() {
        Space(context).run {
            // With a fixed indicatorWidth of 20 px and ratio 0.3, each gap is 6 px wide.
            addView(this, (indicatorWidth * spaceToPageRatio).toInt(), indicatorHeight)
            val lp: LayoutParams = this.layoutParams as LayoutParams
            if (indicatorWidth == 0) {
                lp.weight = spaceToPageRatio
            }
            this.layoutParams = lp
        }
    }

    // indicators sit between spaces, so they occupy the odd child slots
    private fun toChildIndex(position: Int) = 2 * position + 1
}
