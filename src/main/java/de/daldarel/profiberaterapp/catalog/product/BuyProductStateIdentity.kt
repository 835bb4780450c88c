/*
 * Returns the given state unchanged, so applying it as a transform changes nothing.
 */
package de.daldarel.profiberaterapp.catalog.product

object BuyProductStateIdentity: (ProductVariantFragment.State) -> ProductVariantFragment.State {
  override fun invoke(state: ProductVariantFragment.State): ProductVariantFragment.State {
    return state
  }
}
