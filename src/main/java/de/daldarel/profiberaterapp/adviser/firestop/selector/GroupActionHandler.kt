/*
 * Maps group actions onto the firestop adviser. Selecting a parameter and selecting a choice both
 * dispatch UpdateRequest, and the returned task is that dispatch's task.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.daldarel.profiberaterapp.adviser.components.AdviserGroupComponent
import de.pelnora.common.util.flux.PeekingContext

object GroupActionHandler : (PeekingContext<FirestopAdviserComponent.Action>, AdviserGroupComponent.Action) -> Task<Unit> {

    /**
     * Unlike GridActionHandler, neither case moves to another page.
     */
    override fun invoke(context: PeekingContext<FirestopAdviserComponent.Action>, action: AdviserGroupComponent.Action) = when (action) {
        is AdviserGroupComponent.Action.SelectParameter -> {
            context.dispatch(FirestopAdviserComponent.Action.UpdateRequest)
        }
        is AdviserGroupComponent.Action.SelectChoice -> {
            context.dispatch(FirestopAdviserComponent.Action.UpdateRequest)
        }
    }
}
