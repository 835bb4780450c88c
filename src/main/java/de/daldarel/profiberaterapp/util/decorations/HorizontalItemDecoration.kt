package de.daldarel.profiberaterapp.util.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of [spacingPx] between the items of a horizontal list, and before the first and after the
 * last when [includeEdge] is set.
 */
class HorizontalItemDecoration(
    private val spacingPx: Int,
    private val includeEdge: Boolean = true,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) (if (includeEdge) spacingPx else 0) else spacingPx / 2
        outRect.right = if (position == last) (if (includeEdge) spacingPx else 0) else spacingPx / 2
    }
}
