/*
 * Returns a copy of the search-result state where showMoreResultsLayout is true only when
 * showMoreResultsClicked is false and resultCount exceeds visibleAdviserCategoryResults; a missing
 * response or count counts as 0.
 */
package de.daldarel.profiberaterapp.adviser.components

object ShowMoreResultsLayout : (AdviserFamilySearchResultComponent.State) -> AdviserFamilySearchResultComponent.State {
    override fun invoke(state: AdviserFamilySearchResultComponent.State): AdviserFamilySearchResultComponent.State {
        return state.copy(
            showMoreResultsLayout = !state.showMoreResultsClicked &&
                    (state.fixingAdviceResponse?.resultCount
                        ?: 0) > AdviserFamilySearchResultComponent.visibleAdviserCategoryResults)
    }
}
