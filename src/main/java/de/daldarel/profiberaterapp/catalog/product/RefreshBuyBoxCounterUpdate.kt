package de.daldarel.profiberaterapp.catalog.product

object RefreshBuyBoxCounterUpdate: (ProductVariantFragment.State) -> ProductVariantFragment.State {
  /**
   * Bumps the counter by one, e.g. 3 becomes 4, so each call gives a new value.
   */
  override fun invoke(it: ProductVariantFragment.State): ProductVariantFragment.State = it.copy(
      refreshBuyBoxCounter = it.refreshBuyBoxCounter + 1
  )
}
