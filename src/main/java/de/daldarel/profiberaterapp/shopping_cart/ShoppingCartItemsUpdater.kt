/*
 * Returns a copy of State with the item list replaced by the given items; title and progress
 * fields stay.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.State
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity

class ShoppingCartItemsUpdater(private val items: List<ShoppingCartItemEntity>) : (State) -> State {

  override fun invoke(state: State): State {
    return state.copy(shoppingCartItems = items)
  }
}
