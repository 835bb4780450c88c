/*
 * Selector that returns the State's cart item list as is, with no copy or filtering.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.State
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity

object ShoppingCartItemsSelector : (State) -> List<ShoppingCartItemEntity> {

  override fun invoke(state: State): List<ShoppingCartItemEntity> {
    return state.shoppingCartItems
  }
}
