/*
 * Replaces only the count inside the shopping cart part of the state, copying both the outer state
 * and the cart.
 */
package de.daldarel.profiberaterapp.catalog.product

class ShoppingCartCountUpdate(
    private val count: Int
): (ProductVariantFragment.State) -> ProductVariantFragment.State {
  override fun invoke(it: ProductVariantFragment.State): ProductVariantFragment.State {
    return it.copy(shoppingCart = it.shoppingCart.copy(count = count))
  }
}
