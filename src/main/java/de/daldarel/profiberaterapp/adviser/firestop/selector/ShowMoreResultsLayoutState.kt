/*
 * Works out whether the "show more results" layout is shown: only while it has not been clicked
 * and the result count is above the visible limit.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

/**
 * Used to configure the state for the "show more results" layout.
 */
object ShowMoreResultsLayoutState :
    (FirestopCategoriesSearchResultComponent.State) -> FirestopCategoriesSearchResultComponent.State {

    override fun invoke(state: FirestopCategoriesSearchResultComponent.State): FirestopCategoriesSearchResultComponent.State {
        // A missing response counts as 0 results and keeps the layout hidden; if the limit were 5,
        // a count of 7 would show it and 5 would not.
        return state.copy(
            showMoreResultsLayout = (!state.showMoreResultsClicked && (state.firestopAdvisedCategoriesResponse?.resultCount
                ?: 0) > FirestopCategoriesSearchResultComponent.visibleAdviserCategoryResults)
        )
    }

}
