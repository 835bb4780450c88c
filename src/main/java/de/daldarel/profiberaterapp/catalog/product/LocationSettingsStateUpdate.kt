/*
 * Copies the state with the dialog flag set to the negation of isLocationUsable: true when
 * location is not usable, false when it is.
 */
package de.daldarel.profiberaterapp.catalog.product

class LocationSettingsStateUpdate(
    private val isLocationUsable: Boolean
): (ProductVariantFragment.State) -> ProductVariantFragment.State {
  override fun invoke(it: ProductVariantFragment.State): ProductVariantFragment.State {
    return it.copy(
        showLocationSettingsDialog = !isLocationUsable
    )
  }
}
