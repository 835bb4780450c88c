/*
 * Reads the query overview child's state out of the parent state, the counterpart of
 * QueryOverviewStateMerger.
 */
package de.daldarel.profiberaterapp.adviser.components

object QueryStateSelector : (AdviserFamilySearchResultComponent.State) -> QueryOverviewComponent.State {
    override fun invoke(parent: AdviserFamilySearchResultComponent.State) = parent.queryState
}
