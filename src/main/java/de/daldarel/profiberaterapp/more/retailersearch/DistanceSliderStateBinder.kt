/*
 * Pushes dialog state into the distance slider on each bind by building a range facet that runs
 * from 1 to the state's maximum distance, in the state's unit.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.more.retailersearch.filter.SliderComponent

internal object DistanceSliderStateBinder : (SliderComponent<Fragment>, RetailerFilterDialog.State) -> Unit {
    override fun invoke(component: SliderComponent<Fragment>, state: RetailerFilterDialog.State) {
        // The display and field names are constant strings, and only the unit and bounds vary with
        // state.
        component.setData(
            FacetFilter(
                facet = Facet.Range(
                    displayName = "displayName",
                    unit = state.unit,
                    fieldName = "fieldName",
                    bounds = Facet.Range.Bounds(1F, state.maxDistance.toFloat())
                ),
                // No selected distance until a location has been chosen
                value = when {
                    // Once coordinates exist, the selection runs from the chosen distance up to
                    // the maximum. For example, a distance of 25 with a maximum of 100 gives
                    // bounds 25 to 100.
                    state.coordinates.isEmpty() -> null
                    else -> Facet.Range.Bounds(state.distance.toFloat(), state.maxDistance.toFloat())
                }
            )
        )
    }
}
