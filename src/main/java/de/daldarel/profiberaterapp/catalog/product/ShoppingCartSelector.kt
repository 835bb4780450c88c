/*
 * Pulls the shopping cart out of the product-variant state as a function value.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.util.ShoppingCart

internal object ShoppingCartSelector : (ProductVariantFragment.State) -> ShoppingCart {
  override operator fun invoke(state: ProductVariantFragment.State) = state.shoppingCart
}
