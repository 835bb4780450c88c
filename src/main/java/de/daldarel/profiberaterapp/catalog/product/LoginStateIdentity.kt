package de.daldarel.profiberaterapp.catalog.product

object LoginStateIdentity: (ProductVariantFragment.State) -> ProductVariantFragment.State {
  /**
   * Returns the same state object, so nothing changes.
   */
  override operator fun invoke(it: ProductVariantFragment.State): ProductVariantFragment.State = it
}
