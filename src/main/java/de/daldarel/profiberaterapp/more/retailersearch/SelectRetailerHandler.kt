/*
 * Dispatches the retailer type chosen in the single select list as a SelectRetailer action. A null
 * value is dispatched as well rather than dropped.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.pelnora.common.util.flux.RenderContext

internal class SelectRetailerHandler(private val renderContext: RenderContext<*, *, RetailerFilterDialog.Action>) : (Facet.SingleSelect.Value?) -> Unit {
    override fun invoke(value: Facet.SingleSelect.Value?) {
        renderContext.dispatch(RetailerFilterDialog.Action.SelectRetailer(value))
    }
}
