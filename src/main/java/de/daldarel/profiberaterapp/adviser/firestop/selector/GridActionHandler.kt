/*
 * Maps grid selections onto the firestop adviser. Each selection first dispatches UpdateRequest;
 * once that task ends, it may dispatch NextPage, and the returned task finishes after both.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.daldarel.profiberaterapp.adviser.components.AdviserGridComponent
import de.pelnora.common.util.flux.PeekingContext

object GridActionHandler : (PeekingContext<FirestopAdviserComponent.Action>, AdviserGridComponent.Action) -> Task<Unit>? {

    override fun invoke(context: PeekingContext<FirestopAdviserComponent.Action>, action: AdviserGridComponent.Action) = when (action) {
        is AdviserGridComponent.Action.SelectItem -> {
            // continueWithTask runs whether UpdateRequest succeeded, failed or was cancelled.
            context.dispatch(FirestopAdviserComponent.Action.UpdateRequest)
                .continueWithTask {
                    // only advance to the next page when an item was selected
                    if (action.itemSelected) {
                        context.dispatch(FirestopAdviserComponent.Action.NextPage)
                    } else {
                        // A null continuation task makes the chained task complete with a null
                        // result, without a further dispatch.
                        null
                    }
                }
        }
    }
}
