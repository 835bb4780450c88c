/*
 * Mergers that write query overview child state back into a parent state. The adviser merger
 * copies only parameterStates. The categories merger rebuilds the parent's queryState from the
 * child.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent

object QueryOverviewStateMerger : (FirestopAdviserComponent.State, QueryOverviewComponent.State) -> FirestopAdviserComponent.State {

    override fun invoke(parent: FirestopAdviserComponent.State, child: QueryOverviewComponent.State): FirestopAdviserComponent.State {
        // Only parameterStates flows back to the parent; the child's page and any other fields are
        // not copied here.
        return parent.copy(parameterStates = child.parameterStates)
    }
}

/**
 * Used to merge the query component state into the component state.
 */
object CategoriesQueryOverviewStateMerger :
    (FirestopCategoriesSearchResultComponent.State, QueryOverviewComponent.State) -> FirestopCategoriesSearchResultComponent.State {
    override fun invoke(
        parent: FirestopCategoriesSearchResultComponent.State,
        child: QueryOverviewComponent.State
    ): FirestopCategoriesSearchResultComponent.State {
        // Replaces queryState with a new State built from the child's parameterStates and page,
        // rather than copying the old queryState.
        return parent.copy(
            queryState = QueryOverviewComponent.State(
                parameterStates = child.parameterStates,
                page = child.page
            )
        )
    }
}
