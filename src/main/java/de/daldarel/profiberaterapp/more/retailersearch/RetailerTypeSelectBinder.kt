/*
 * Hands the state's retailer type filter to the single select component on each bind, passing it
 * as is, so a null filter reaches the component unchanged.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.catalog.filter.SingleSelectComponent

internal object RetailerTypeSelectBinder : (SingleSelectComponent<Fragment>, RetailerFilterDialog.State) -> Unit {
    override fun invoke(component: SingleSelectComponent<Fragment>, state: RetailerFilterDialog.State) {
        component.setData(state.retailerTypeFilter)
    }
}
