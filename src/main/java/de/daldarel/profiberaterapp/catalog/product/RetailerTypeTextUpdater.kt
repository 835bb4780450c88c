/*
 * Sets the label to the retailer type facet's display name, or clears it when no filter exists.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView

object RetailerTypeTextUpdater : (AppCompatTextView, LocalRetailerFilterDialog.State) -> Unit {
  override fun invoke(view: AppCompatTextView, state: LocalRetailerFilterDialog.State) {
    view.text = state.retailerTypeFilter?.facet?.displayName
  }
}
