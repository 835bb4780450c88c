/*
 * Copies the state with showLocationSettingsDialog set to true; every other field is kept.
 */
package de.daldarel.profiberaterapp.catalog.product

object LocationRequestStateUpdate: (ProductVariantFragment.State) -> ProductVariantFragment.State {
  override fun invoke(state: ProductVariantFragment.State): ProductVariantFragment.State {
    return state.copy(
        showLocationSettingsDialog = true
  )
  }
}
