package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.RenderArgs
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.State
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.genericRecyclerView
import de.pelnora.common.util.flux.RenderContext

internal class NavigationItemContent(
    private val component: RenderContext<RenderArgs, State, Action>,
    private val renderContext: RenderContext<RenderArgs, State, Action>
) : (NavigationItemFrameLayout) -> Unit {
    override fun invoke(layout: NavigationItemFrameLayout) {
        // Puts the retailer list in a recycler view. SameListItem matches the rows;
        // GenericListConfig wires state changes and cell types.
        layout.genericRecyclerView(SameListItem(), GenericListConfig(component, renderContext))
    }
}
