/*
 * Reducer that sets both the accepted and the pending filters to one given filter set, so both
 * match afterwards.
 */
package de.daldarel.profiberaterapp.catalog.filter

import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import kotlin.jvm.functions.Function1

class ApplyFilterInfo(private val newFilterInfo: FilterInfo) : Function1<FilterDialog.State, FilterDialog.State> {
    override fun invoke(s: FilterDialog.State): FilterDialog.State {
        return s.copy(acceptedFilters = newFilterInfo, futureFilters = newFilterInfo)
    }
}
