/*
 * Draws the theme's list divider under each item and reserves the divider's height as a bottom
 * offset for every item.
 */
package de.pelnora.common.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import de.pelnora.common.util.extensions.getAttrDrawable
import kotlin.math.roundToInt

internal class RecyclerDivider(context: Context): RecyclerUI.ItemDecoration {
    /**
     * Throws if the theme gives no listDivider drawable, so construction fails instead of drawing
     * nothing.
     */
    private val divider = context
            .getAttrDrawable(android.R.attr.listDivider)
            ?: throw NullPointerException("android.R.attr.listDivider returned null")

    override val onDraw: Canvas.(View, Int, Rect, Int, Int) -> Unit = { child, _, bounds, _, right ->
        val bottom = bounds.bottom + child.translationY.roundToInt()
        divider.setBounds(bounds.left, bottom - divider.intrinsicHeight, right, bottom)
        divider.draw(this)
    }

    override val getItemOffsets = { outRect: Rect, quantizedParentWidth: Int, adapterPosition: Int ->
        outRect.set(0, 0, 0, divider.intrinsicHeight)
    }

}
