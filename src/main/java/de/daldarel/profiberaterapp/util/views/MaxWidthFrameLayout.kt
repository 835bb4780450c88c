/*
 * A FrameLayout that caps its width at maxWidth, unless maxWidth is NO_WIDTH. For each side set to
 * wrap content, it first measures every child and takes the largest child size plus margins. Other
 * sides take their size from the parent's spec. It then narrows the width spec when the cap is
 * smaller and hands off to the normal FrameLayout measure.
 */
package de.daldarel.profiberaterapp.util.views

import android.content.Context
import android.view.ViewGroup
import org.jetbrains.anko._FrameLayout
import kotlin.math.max

class MaxWidthFrameLayout(context: Context, val maxWidth: Int) : _FrameLayout(context) {

    companion object {
        /**
         * A maxWidth of -1 turns the cap off.
         */
        const val NO_WIDTH = -1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthWrapped = layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
        val heightWrapped = layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT

        // A wrapped side starts at 0 and grows in the loop below to the biggest child plus its
        // margins.
        var width = if (widthWrapped) 0 else MeasureSpec.getSize(widthMeasureSpec)
        var height = if (heightWrapped) 0 else MeasureSpec.getSize(heightMeasureSpec)

        if (widthWrapped || heightWrapped) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                measureChild(child, widthMeasureSpec, heightMeasureSpec)

                val params = child.layoutParams as MarginLayoutParams

                if (widthWrapped) {
                    val xExtraSpace = params.leftMargin + params.rightMargin
                    width = max(width, xExtraSpace + child.measuredWidth)
                }
                if (heightWrapped) {
                    val yExtraSpace = params.topMargin + params.bottomMargin
                    height = max(height, yExtraSpace + child.measuredHeight)
                }
            }
        }

        // Example: with maxWidth 600 and an exact 900-pixel spec, the spec becomes 600 in the same
        // mode. With a width of 400, the original spec passes through unchanged.
        val maxWidthMeasureSpec = if (maxWidth != NO_WIDTH && maxWidth < width) {
            MeasureSpec.makeMeasureSpec(
                maxWidth,
                MeasureSpec.getMode(widthMeasureSpec)
            )
        } else {
            widthMeasureSpec
        }
        super.onMeasure(maxWidthMeasureSpec, heightMeasureSpec)
    }
}
