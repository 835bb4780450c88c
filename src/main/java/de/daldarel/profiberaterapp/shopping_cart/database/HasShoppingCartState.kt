/*
 * Flux state that holds the cart row count and copies itself with a new count on each change.
 */
package de.daldarel.profiberaterapp.shopping_cart.database

import de.pelnora.common.util.flux.FluxComponent

interface HasShoppingCartState<S : HasShoppingCartState<S>> : FluxComponent.State {
    fun copyShoppingCartState(shoppingCartCount: Int): S
    val shoppingCartCount: Int
}
