/*
 * On each bind, feeds the retailer name search text from the dialog state into the search
 * component, so the field mirrors the current state.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.more.retailersearch.filter.SearchComponent

internal object SearchTextBinder : (SearchComponent<Fragment>, RetailerFilterDialog.State) -> Unit {
    override fun invoke(component: SearchComponent<Fragment>, state: RetailerFilterDialog.State) {
        component.setData(state.searchText)
    }
}
