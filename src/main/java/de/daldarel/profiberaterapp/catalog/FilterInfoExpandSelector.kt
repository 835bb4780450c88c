/*
 * Pairs the state's filter info with its expandFilters flag, the input shape ActiveFiltersBinder
 * reads.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.model.FilterInfo

internal object FilterInfoExpandSelector : (State) -> Pair<FilterInfo?, Boolean> {
    override fun invoke(state: State) = state.filterInfo to state.expandFilters
}
