/*
 * Binds a retailer table row so a click dispatches a SelectRetailer action for that retailer and
 * the row's selected state mirrors its isSelected flag; a null retailer leaves both untouched.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko._TableLayout

@Suppress("FunctionName")
fun RetailerRowBinder(
    renderContext: RenderContext<RenderArgs, State, Action>
): (_TableLayout, Retailer?) -> Unit = { tableLayout: _TableLayout, retailer: Retailer? ->
    retailer?.let {
        // The listener is replaced on every bind, so a reused row dispatches for the retailer it
        // now shows.
        tableLayout.setOnClickListener {
            renderContext.dispatch(Action.SelectRetailer(retailer))
        }
        tableLayout.isSelected = retailer.isSelected
    }
}
