package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent

/**
 * Used to merge the query component state into the component state.
 */
object QueryOverviewStateMerger :
    (FirestopCategoriesSearchResultComponent.State, QueryOverviewComponent.State) -> FirestopCategoriesSearchResultComponent.State {
    override fun invoke(
        parent: FirestopCategoriesSearchResultComponent.State,
        child: QueryOverviewComponent.State
    ): FirestopCategoriesSearchResultComponent.State {
        // Only parameterStates and page are taken from the child into a fresh State; all other
        // parent fields are kept by copy.
        return parent.copy(
            queryState = QueryOverviewComponent.State(
                parameterStates = child.parameterStates,
                page = child.page
            )
        )
    }
}
