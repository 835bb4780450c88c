/*
 * Wraps the RetailerListFragment companion so that its createComponent can be passed around as a
 * two-argument function value. That function turns a capacitor and a soldering context into a
 * FluxComponent.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

internal class CreateComponentReference(
  private val receiver: RetailerListFragment.Companion,
) : (
    FluxCapacitor<
      RetailerListFragment.RenderArgs,
      RetailerListFragment.ExecuteArgs<RetailerListFragment>,
      RetailerListFragment.State,
      RetailerListFragment.Action,
    >,
    FluxFragmentSolderingContext<RetailerListFragment.State, RetailerListFragment.Action>,
  ) -> FluxComponent {
  override fun invoke(
    capacitor: FluxCapacitor<
      RetailerListFragment.RenderArgs,
      RetailerListFragment.ExecuteArgs<RetailerListFragment>,
      RetailerListFragment.State,
      RetailerListFragment.Action,
    >,
    context: FluxFragmentSolderingContext<RetailerListFragment.State, RetailerListFragment.Action>,
  ): FluxComponent {
    // This is a plain delegation with no state other than the receiver, so each result is whatever
    // createComponent returns for that capacitor and context.
    return receiver.createComponent(capacitor, context)
  }
}
