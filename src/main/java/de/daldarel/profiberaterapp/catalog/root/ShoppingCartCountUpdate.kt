/*
 * Replaces the shopping cart count in the state with a copy and keeps every other field unchanged.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.State

internal class ShoppingCartCountUpdate(
    private val count: Int
) : (State) -> State {
    override fun invoke(state: State): State {
        return state.copy(shoppingCart = state.shoppingCart.copy(shoppingCartCount = count))
    }
}
