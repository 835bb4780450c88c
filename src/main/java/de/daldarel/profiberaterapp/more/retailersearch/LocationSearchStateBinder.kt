/*
 * On each bind, copies the chosen coordinates and suggestion from the dialog state into the
 * location search component, wrapped together in one value.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.more.retailersearch.filter.LocationSearchComponent

internal object LocationSearchStateBinder : (LocationSearchComponent<Fragment>, RetailerFilterDialog.State) -> Unit {
    override fun invoke(component: LocationSearchComponent<Fragment>, state: RetailerFilterDialog.State) {
        component.setData(LocationSearchComponent.Value(state.coordinates, state.suggestion))
    }
}
