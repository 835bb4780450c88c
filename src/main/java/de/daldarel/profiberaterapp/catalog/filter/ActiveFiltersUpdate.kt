/*
 * Passes the dialog's filters that hold a value to the active-filters component on each state
 * update.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.view.ViewGroup

internal class ActiveFiltersUpdate(
        private val activeFiltersComponent: ActiveFiltersComponent
) : (ViewGroup, FilterDialog.State) -> Unit {
    override fun invoke(layout: ViewGroup, state: FilterDialog.State) {
        // A null filter list stays null, and each pair's Boolean is dropped.
        activeFiltersComponent.setData(state.filters?.filter { it.first.hasValue() }?.map { it.first })
    }

}
