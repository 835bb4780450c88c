/*
 * Sets up the recycler view that lists the editable dashboard tiles as a vertical two-column grid
 * with spacing. It ties the adapter to dashboard state changes through createComponent. It also
 * registers EditableTileCellCreator, built from renderContext, to create the cell for each tile
 * type.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.util.decorations.SpacesGridItemDecoration
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

internal class TileGridConfigurator(private val verticalLayout: _LinearLayout,
                                    private val createComponent: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>,
                                    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>) : (SimpleAdapter<Tile.EditableTile>, RecyclerView) -> Unit {

    override fun invoke(genericRecyclerView: SimpleAdapter<Tile.EditableTile>, recyclerView: RecyclerView) {
        recyclerView.let {
            // The final false keeps the grid in normal top-to-bottom order instead of reversing
            // it.
            it.layoutManager = GridLayoutManager(verticalLayout.context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)
            it.addItemDecoration(SpacesGridItemDecoration(SPAN_COUNT, verticalLayout.context.dip(EDGE_SPACING), true))
            // Nested scrolling is switched off on the recycler view, so the enclosing
            // scrolling parent handles scrolling.
            it.isNestedScrollingEnabled = false
        }

        // Registers the adapter for state changes: the state's tiles, of which the visible ones
        // are shown.
        createComponent.onStateValueChanged(genericRecyclerView, { state: DashboardFragment.State -> StateTiles(state) }, VisibleTilesUpdate)

        genericRecyclerView.itemViewType(EditableTileCellCreator(renderContext))
    }

    companion object {
        /**
         * Used for both the grid's span count and the spacing decoration, so the two always agree
         * on the number of columns.
         */
        private const val SPAN_COUNT = 2
        /**
         * Given in dip and converted to pixels by dip(), for example 32 px on a screen with
         * density 2.
         */
        private const val EDGE_SPACING = 16
    }
}
