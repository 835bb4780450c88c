/*
 * Returns the state unchanged; applying it as a transform leaves the store as it was.
 */
package de.daldarel.profiberaterapp.catalog.product

object LoginStateIdentity: (ProductVariantFragment.State) -> ProductVariantFragment.State {
  override operator fun invoke(state: ProductVariantFragment.State): ProductVariantFragment.State = state
}
