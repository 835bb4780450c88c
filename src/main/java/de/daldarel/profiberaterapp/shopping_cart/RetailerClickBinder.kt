/*
 * Makes a whole retailer row clickable, dispatching an OpenRetailer action through the render
 * context with that row's productRetailer.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko._TableLayout

class RetailerClickBinder(
    private val renderContext: RenderContext<RetailerListFragment.RenderArgs, RetailerListFragment.State, RetailerListFragment.Action>
) :
    (_TableLayout, RetailerListFragment.ListItem.Retailer?) -> Unit {
    override fun invoke(
        tableView: _TableLayout,
        retailer: RetailerListFragment.ListItem.Retailer?
    ) {
        // A null item returns before setOnClickListener, so the view's listener stays as it was.
        retailer ?: return

        // productRetailer is captured at bind time, and the click dispatches this value even when
        // it is null.
        val productRetailer = retailer.productRetailer
        tableView.setOnClickListener {
            renderContext.dispatch(RetailerListFragment.Action.OpenRetailer(productRetailer))
        }
    }
}
