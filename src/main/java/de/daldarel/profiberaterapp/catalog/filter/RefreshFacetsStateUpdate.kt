package de.daldarel.profiberaterapp.catalog.filter

import de.daldarel.profiberaterapp.catalog.model.FilterInfo

internal class RefreshFacetsStateUpdate(
        private val filterInfo: FilterInfo?)
    : Function1<FilterDialog.State, FilterDialog.State>
{
    override fun invoke(oldState: FilterDialog.State): FilterDialog.State
    {
        // Replaces futureFilters as a whole; a null argument clears it.
        return oldState.copy(futureFilters = filterInfo)
    }
}
