/*
 * Copies the state's shoppingCartItems into the adapter with setItems; GenericRecyclerViewBuilder
 * registers it through onStateChanged so the list follows the state.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.pelnora.common.util.SimpleAdapter

object ItemsStateListener : (SimpleAdapter<ShoppingCartItemEntity>, ShoppingCartFragment.State) -> Unit {
    override fun invoke(genericRecyclerView: SimpleAdapter<ShoppingCartItemEntity>, state: ShoppingCartFragment.State) {
        genericRecyclerView.setItems(state.shoppingCartItems)
    }
}
