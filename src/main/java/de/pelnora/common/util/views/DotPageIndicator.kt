/*
 * Row or column of dots that mirrors a ViewPager's pages. setViewPager builds one framed image per
 * page from the adapter's count, registers a page listener and selects the current page at once.
 * The listener then moves the selected state from the last dot to the new one, tracked in
 * lastPosition. Orientation and gravity come from XML attributes, and a click on a dot reports its
 * page index through clickListener.
 */
package de.pelnora.common.util.views

import android.annotation.TargetApi
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import de.pelnora.common.R
import de.pelnora.common.util.extensions.appCompatImageView

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout

class DotPageIndicator : LinearLayout {
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context, attrs)
    }

    /** Resource id of the drawable to show as indicator */
    @DrawableRes
    var indicatorDrawableResId = R.drawable.page_indicator

    /**
     * Dot size in pixels for the layout params; a width of 0 makes the dots share the row by
     * weight instead.
     */
    var indicatorWidth = 0
    var indicatorHeight = 0
    /**
     * Fraction of a dot's size used as padding on each side and, in weighted layout, as the gap
     * between dots.
     */
    var spaceToPageRatio = 0.3f

    var clickListener: ((Int) -> Unit)? = null

    /**
     * Index of the dot now selected, or -1 before any selection since the last rebuild.
     */
    private var lastPosition = -1

    private var viewPager: ViewPager? = null

    private fun init(context: Context, attrs: AttributeSet?) {
        // Transparent background, so only the dots draw.
        background = ColorDrawable(0)

        handleTypedArray(context, attrs)
    }

    /**
     * Load XML configured attributes
     *
     * @param context Context in which the view is running
     * @param attrs   XML attributes for this view
     */
    private fun handleTypedArray(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator)

        // set view orientation (vertical or horizontal)
        orientation =
            if (attributes.getInt(R.styleable.PageIndicator_indicator_orientation, -1) == LinearLayout.VERTICAL) {
                LinearLayout.VERTICAL
            } else {
                // set horizontal as default
                LinearLayout.HORIZONTAL
            }

        // view gravity
        val gravity = attributes.getInt(R.styleable.PageIndicator_gravity, -1)
        // A negative value means the attribute is absent, so the dots default to centered.
        setGravity(if (gravity < 0) Gravity.CENTER else gravity)

        attributes.recycle()
    }

    fun setViewPager(viewPager: ViewPager) {
        // Unhook from any previous pager so its page changes no longer move these dots.
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)

        this.viewPager = viewPager

        val adapter = viewPager.adapter
        if (adapter != null) {
            // Reset before rebuilding so the listener does not try to deselect a child from the
            // old set.
            lastPosition = -1
            createIndicators(viewPager, adapter)

            viewPager.addOnPageChangeListener(pageChangeListener)

            // Manually select the current item
            pageChangeListener.onPageSelected(viewPager.currentItem)
        }
    }

    private fun createIndicators(viewPager: ViewPager, adapter: PagerAdapter) {
        removeAllViews()

        // Get page count.
        val count = adapter.count
        // A single page or none shows no dots; the views were already removed above.
        if (count <= 1) {
            return
        }

        if (indicatorWidth == 0) {
            // Example: 4 pages with ratio 0.3 give a sum of 4 + 5 × 0.3 = 5.5; each dot weighs 1,
            // so 1.5 of the space stays empty around and between the dots.
            setWeightSum(count + (count + 1) * spaceToPageRatio)
        }

        val currentItem = viewPager.currentItem

        // Create dot's
        for (i in 0 until count) {
            val indicator =
                addIndicator(indicatorDrawableResId, currentItem == i)
            indicator.setOnClickListener { clickListener?.invoke(i) }
        }
    }

    private fun addIndicator(
        @DrawableRes backgroundDrawableId: Int,
        selected: Boolean
    ): View {

        return frameLayout {

            // Each frame adds spaceToPageRatio of the dot size on both sides: width 10 and ratio
            // 0.3 give 10 + 6 = 16 pixels. Weight 1 applies only when the width is 0.
            layoutParams = LinearLayout.LayoutParams(
                indicatorWidth + (indicatorWidth * spaceToPageRatio * 2).toInt(),
                indicatorHeight + (indicatorHeight * spaceToPageRatio * 2).toInt(),
                if (indicatorWidth == 0) 1f else 0f
            )

            appCompatImageView {
                backgroundResource = backgroundDrawableId
                isSelected = selected

            }.lparams {
                gravity = Gravity.CENTER
            }
        }
    }

    private val pageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Ignored when no pager or adapter is set; with no dots (one page or fewer),
                // getChildAt returns null and nothing changes.
                if (viewPager != null && viewPager?.adapter != null) {
                    val adapter = viewPager?.adapter
                    val count = if (viewPager != null && adapter != null) {
                        adapter.count
                    } else {
                        0
                    }

                    if (count > 0) {
                        if (lastPosition >= 0) {
                            getChildAt(lastPosition)?.let {
                                it.isSelected = false
                            }
                        }
                        getChildAt(position)?.let {
                            it.isSelected = true
                        }

                        // Saved so the next selection can clear this dot.
                        lastPosition = position
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
}
