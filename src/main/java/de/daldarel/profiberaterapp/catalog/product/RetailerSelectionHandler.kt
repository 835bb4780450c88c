/*
 * Forwards the retailer value chosen in a single-select list to the dialog as a SelectRetailer
 * action through the render context. It does not change state itself.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.model.Facet
import de.pelnora.common.util.flux.RenderContext

class RetailerSelectionHandler(private val renderContext: RenderContext<out LocalRetailerFilterDialog.RenderArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>) : (Facet.SingleSelect.Value) -> Unit {
  override fun invoke(value: Facet.SingleSelect.Value) {
    renderContext.dispatch(LocalRetailerFilterDialog.Action.SelectRetailer(value))
  }
}
