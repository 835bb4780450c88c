/*
 * Returns a copy of the state that stops loading and switches to showing all results.
 */
package de.daldarel.profiberaterapp.adviser.components

object ShowAllResultsStateUpdater : (AdviserFamilySearchResultComponent.State) -> AdviserFamilySearchResultComponent.State
{
    override fun invoke(state: AdviserFamilySearchResultComponent.State): AdviserFamilySearchResultComponent.State {
        return state.copy(isLoading = false, showAllResults = true)
    }
}
