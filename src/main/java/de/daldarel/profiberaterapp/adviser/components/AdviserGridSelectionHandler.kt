/*
 * Translates grid child actions into parent adviser actions. A SelectItem first dispatches
 * UpdateRequest, and only after that task finishes does it dispatch NextPage, and only when the
 * item was selected.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.pelnora.common.util.flux.PeekingContext

import kotlin.Unit

internal object AdviserGridSelectionHandler
    : (PeekingContext<AdviserComponent.Action>, AdviserGridComponent.Action) -> Task<Unit>? {
    override fun invoke(
        childContext: PeekingContext<AdviserComponent.Action>,
        action: AdviserGridComponent.Action
    ) =
        when (action) {
            is AdviserGridComponent.Action.SelectItem ->
                childContext.dispatch(AdviserComponent.Action.UpdateRequest)
                    .continueWithTask {
                        // continueWithTask runs whether the update succeeded or failed, and
                        // returning null ends the chain for a deselected item.
                        if (action.itemSelected)
                            childContext.dispatch(AdviserComponent.Action.NextPage)
                        else
                            null
                    }
        }
}
