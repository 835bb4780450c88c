/*
 * Stores the received location and clears showLocationSettingsDialog in the same copy, so this
 * update always leaves that flag false.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.location.Location

class LocationStateUpdate(
    private val location: Location
): (ProductVariantFragment.State) -> ProductVariantFragment.State {
  override fun invoke(it: ProductVariantFragment.State): ProductVariantFragment.State = it.copy(
      location = location,
      showLocationSettingsDialog = false
  )
}
