/*
 * Grid spacing that follows the list's current layout manager instead of a fixed column count.
 */
package de.daldarel.profiberaterapp.util.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Like [SpacesGridItemDecoration], with the column count taken from the list's GridLayoutManager.
 */
class GridItemDecoration(
    private val spacingPx: Int,
    private val includeEdge: Boolean = true,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any other layout manager, or none, counts as one column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // A new decoration is built on each call, so span count changes apply at once.
        SpacesGridItemDecoration(spanCount, spacingPx, includeEdge).getItemOffsets(outRect, view, parent, state)
    }
}
