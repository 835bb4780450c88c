/*
 * Sets the spacing between retailer list rows in a RecyclerView and passes the color, thickness
 * and offset to ItemDecorator.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ItemDecorator

import org.jetbrains.anko.dip

/**
 * The defaults are read from ctx at construction. For example, dip(1) gives 3 px at 3x density.
 */
class RetailerItemDecoration(
    ctx: Context,
    color: Int = ContextCompat.getColor(ctx, R.color.colorLightGray),
    thickness: Int = ctx.dip(1),
    private val offset: Int = ctx.dip(1)
) : ItemDecorator(ctx, color, thickness, offset) {

    // Each item only gets the top offset.
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The other sides keep the zero values RecyclerView supplies, so the first row also gets
        // the gap.
        outRect.top = offset
    }
}
