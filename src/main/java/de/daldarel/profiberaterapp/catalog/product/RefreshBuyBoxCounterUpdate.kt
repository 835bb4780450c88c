/*
 * Copies the state with refreshBuyBoxCounter raised by one, e.g. 3 becomes 4, so each application
 * yields a new value.
 */
package de.daldarel.profiberaterapp.catalog.product

object RefreshBuyBoxCounterUpdate: (ProductVariantFragment.State) -> ProductVariantFragment.State {
  override fun invoke(state: ProductVariantFragment.State): ProductVariantFragment.State = state.copy(
      refreshBuyBoxCounter = state.refreshBuyBoxCounter + 1
  )
}
