/*
 * Maps both group child actions, selecting a parameter and selecting a choice, onto the same
 * parent UpdateRequest dispatch.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.pelnora.common.util.flux.PeekingContext

import kotlin.Unit

internal object AdviserGroupSelectionHandler
    : (PeekingContext<AdviserComponent.Action>, AdviserGroupComponent.Action) -> Task<Unit>? {
    // Each branch hands back the dispatch task as it is, so callers can chain work on the finished
    // update.
    override fun invoke(
        childContext: PeekingContext<AdviserComponent.Action>,
        action: AdviserGroupComponent.Action
    ) =
        when (action) {
            is AdviserGroupComponent.Action.SelectParameter ->
                childContext.dispatch(AdviserComponent.Action.UpdateRequest)
            is AdviserGroupComponent.Action.SelectChoice ->
                childContext.dispatch(AdviserComponent.Action.UpdateRequest)
        }
}
