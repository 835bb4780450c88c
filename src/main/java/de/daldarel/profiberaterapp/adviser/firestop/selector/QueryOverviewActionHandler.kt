/*
 * Maps actions from the query overview child component onto the Firestop adviser.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent
import de.pelnora.common.util.flux.PeekingContext

import kotlin.Unit

object QueryOverviewActionHandler : (PeekingContext<FirestopAdviserComponent.Action>, QueryOverviewComponent.Action) -> Task<Unit>? {

    override fun invoke(context: PeekingContext<FirestopAdviserComponent.Action>, action: QueryOverviewComponent.Action): Task<Unit>? {
        // The expand and collapse actions produce no task. Only RemoveParameter reaches the
        // parent, where it dispatches UpdateRequest so that the request is rebuilt after a
        // parameter is removed.
        return when(action) {
            is QueryOverviewComponent.Action.ExpandCollapseComponent -> null
            is QueryOverviewComponent.Action.CollapseComponent -> null
            is QueryOverviewComponent.Action.RemoveParameter ->
                context.dispatch(FirestopAdviserComponent.Action.UpdateRequest)

        }
    }
}
