/*
 * Returns a copy with showResults on. Unlike the show-all updater, it leaves isLoading unchanged.
 */
package de.daldarel.profiberaterapp.adviser.components

object ShowResultsStateUpdater : (AdviserFamilySearchResultComponent.State) -> AdviserFamilySearchResultComponent.State
{
    override fun invoke(state: AdviserFamilySearchResultComponent.State): AdviserFamilySearchResultComponent.State {
        return state.copy(showResults = true)
    }
}
