/*
 * Returns the State it is given, so a store read yields the whole state.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.State

object StateIdentity : (State) -> State {

  override fun invoke(state: State): State {
    return state
  }
}
