/*
 * Turns a distance picked in the slider into a SelectDistance action and dispatches it through the
 * render context. Any state change is left to whatever handles that action.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.pelnora.common.util.flux.RenderContext

class DistanceSelectionHandler(private val renderContext: RenderContext<out LocalRetailerFilterDialog.RenderArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>) : (Int) -> Unit {
  override fun invoke(value: Int) {
    renderContext.dispatch(LocalRetailerFilterDialog.Action.SelectDistance(value))
  }
}
