/*
 * Sets up the retailer recycler view. Each call creates one counter and hands it to two places:
 * the state-change updater that refreshes the adapter's items, and the cell factory that builds
 * retailer rows.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.RenderArgs
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.State
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref

internal class GenericListConfig(
    private val component: RenderContext<RenderArgs, State, Action>,
    private val renderContext: RenderContext<RenderArgs, State, Action>
) :
    (SimpleAdapter<ListItem>, RecyclerView) -> Unit {
    override fun invoke(
        adapter: SimpleAdapter<ListItem>,
        recyclerView: RecyclerView
    ) {
        // Both receive this one IntRef instance, so a value one writes the other sees; it starts
        // at zero for each setup.
        val productsRequested = Ref.IntRef()
        this.component.onStateChanged(adapter, ListItemsUpdater(productsRequested))
        adapter.itemViewType(ItemViewTypeCell(this.renderContext, productsRequested))
    }
}
