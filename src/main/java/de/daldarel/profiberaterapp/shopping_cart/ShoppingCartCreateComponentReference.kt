/*
 * Wraps ShoppingCartFragment.Companion.createComponent as a function object that onCreate passes
 * to initializeComponent, fixing the execute arguments to ShoppingCartExecuteArgs.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.RenderArgs
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

class ShoppingCartCreateComponentReference(
  private val receiver: ShoppingCartFragment.Companion
) : (FluxCapacitor<RenderArgs, ShoppingCartExecuteArgs, State, Action>, FluxFragmentSolderingContext<State, Action>?) -> FluxComponent {

  override fun invoke(
    capacitor: FluxCapacitor<RenderArgs, ShoppingCartExecuteArgs, State, Action>,
    context: FluxFragmentSolderingContext<State, Action>?
  ): FluxComponent {
    // A null soldering context is passed through, and createComponent then skips soldering the
    // component to the fragment.
    return receiver.createComponent(capacitor, context)
  }
}
