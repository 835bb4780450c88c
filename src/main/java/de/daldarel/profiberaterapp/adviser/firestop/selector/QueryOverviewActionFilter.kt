/*
 * Handles actions raised by the query overview component for the firestop categories result
 * component, and ignores each known overview action by returning null instead of a task.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent
import de.pelnora.common.util.flux.PeekingContext
import kotlin.Unit

/**
 * Used to filter query overview actions from the component.
 */
object QueryOverviewActionFilter : (
    PeekingContext<FirestopCategoriesSearchResultComponent.Action>,
    QueryOverviewComponent.Action
) -> Task<Unit>? {

    /**
     * This when is an expression with no else branch, so a new overview action subtype stops it
     * compiling until that subtype is handled here.
     */
    override fun invoke(
        peekingContext: PeekingContext<FirestopCategoriesSearchResultComponent.Action>,
        action: QueryOverviewComponent.Action
    ) =
        when (action) {
            is QueryOverviewComponent.Action.RemoveParameter,
            is QueryOverviewComponent.Action.ExpandCollapseComponent,
            is QueryOverviewComponent.Action.CollapseComponent -> {
                // Ignore
                null
            }
        }
}
