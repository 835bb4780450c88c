package de.daldarel.profiberaterapp.catalog.product

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.catalog.filter.SingleSelectComponent

object RetailerTypeFilterUpdater : (SingleSelectComponent<Fragment>, LocalRetailerFilterDialog.State) -> Unit {
  override fun invoke(selectComponent: SingleSelectComponent<Fragment>, state: LocalRetailerFilterDialog.State) {
    // Hands the current retailer type filter to the component unchanged, even when it is null.
    selectComponent.setData(state.retailerTypeFilter)
  }
}
