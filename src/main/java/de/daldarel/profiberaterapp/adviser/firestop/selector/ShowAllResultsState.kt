package de.daldarel.profiberaterapp.adviser.firestop.selector

/**
 * Used to mark within the component state that the "show all results" requirement has been
 * performed successfully.
 */
object ShowAllResultsState :
    (FirestopCategoriesSearchResultComponent.State) -> FirestopCategoriesSearchResultComponent.State {

    /**
     * Both flags change together, so the show-more layout is hidden once all results are shown.
     */
    override fun invoke(state: FirestopCategoriesSearchResultComponent.State) =
        state.copy(
            showMoreResultsLayout = false,
            showAllResults = true
        )
}
