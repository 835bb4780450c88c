/*
 * Writes the query overview child's state back into the parent search result state, leaving the
 * other parent fields unchanged.
 */
package de.daldarel.profiberaterapp.adviser.components

object QueryOverviewStateMerger : (AdviserFamilySearchResultComponent.State, QueryOverviewComponent.State) -> AdviserFamilySearchResultComponent.State {
    override fun invoke(
        parent: AdviserFamilySearchResultComponent.State,
        child: QueryOverviewComponent.State
    ) = parent.copy(
        queryState = QueryOverviewComponent.State(
            child.parameterStates, child.page
        )
    )
}
