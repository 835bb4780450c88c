/*
 * Builds a nested scroll view holding a vertical layout with a single styled RecyclerView, and
 * returns the outermost view for the given render context.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import de.pelnora.common.util.extensions.styledRecyclerView
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.verticalLayout

class NestedGridLayout(private val gridSpanCount: Int?) : (RenderContext) -> View {
    override fun invoke(renderContext: RenderContext): View = renderContext.run {
        nestedScrollView {
            verticalLayout {
                styledRecyclerView {
                    // When gridSpanCount is null, no layout manager is set here; a value such as 3
                    // gives a three-column grid, and GridLayoutManager rejects span counts below
                    // 1.
                    gridSpanCount?.let { layoutManager = GridLayoutManager(context, it) }
                }
            }
        }
    }
}
