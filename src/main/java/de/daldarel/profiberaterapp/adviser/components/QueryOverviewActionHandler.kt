/*
 * Handles actions coming up from the query overview child inside the search result component, and
 * ignores all three action kinds.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task
import de.pelnora.common.util.flux.PeekingContext

object QueryOverviewActionHandler : (PeekingContext<AdviserFamilySearchResultComponent.Action>, QueryOverviewComponent.Action) -> Task<Unit>? {
    override fun invoke(
        createChildComponent: PeekingContext<AdviserFamilySearchResultComponent.Action>,
        action: QueryOverviewComponent.Action
    ): Task<Unit>? {
        // Every branch returns null, so no task is started. Because this when is used as a value
        // with no else branch, a new action subtype will not compile until it gets a branch here.
        return when(action){
            is QueryOverviewComponent.Action.RemoveParameter, is QueryOverviewComponent.Action.ExpandCollapseComponent, is QueryOverviewComponent.Action.CollapseComponent -> null
        }
    }
}
