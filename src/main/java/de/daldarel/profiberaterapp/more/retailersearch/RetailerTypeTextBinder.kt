/*
 * Shows the display name of the selected retailer type facet, and clears the text when either the
 * filter or its facet is null.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.appcompat.widget.AppCompatTextView

internal object RetailerTypeTextBinder : (AppCompatTextView, RetailerFilterDialog.State) -> Unit {
    override fun invoke(view: AppCompatTextView, state: RetailerFilterDialog.State) {
        view.text = state.retailerTypeFilter?.facet?.displayName
    }
}
