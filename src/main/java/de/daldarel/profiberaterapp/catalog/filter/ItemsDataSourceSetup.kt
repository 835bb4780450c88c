/*
 * Installs a new filter data source on the items view, starting with an empty list.
 */
package de.daldarel.profiberaterapp.catalog.filter

import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.ItemsView

internal class ItemsDataSourceSetup(
        private val renderContext: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>,
        private val dispatchContext: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>
) : (ItemsView<Pair<FacetFilter, Boolean>, FilterDialog.ViewType, FilterDialog.ItemComponent>) -> Unit {
    override fun invoke(view: ItemsView<Pair<FacetFilter, Boolean>, FilterDialog.ViewType, FilterDialog.ItemComponent>) {
        // The data source takes the Android context from renderContext but receives
        // dispatchContext as its own context, so the caller decides which context it uses.
        view.dataSource = FilterDialog.DataSource(renderContext.ctx, listOf(), dispatchContext)
    }
}
