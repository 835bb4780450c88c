/*
 * Forwards actions from the adviser start component to the fragment. A start button click
 * dispatches a change to page index 1 and returns the dispatch task, while revealing the swipe
 * hint stays inside the component and returns null.
 */
package de.daldarel.profiberaterapp.adviser

import bolts.Task

import de.daldarel.profiberaterapp.adviser.components.AdviserStartComponent
import de.pelnora.common.util.flux.PeekingContext

internal object AdviserStartComponentActionHandler
    : (PeekingContext<AdviserFragment.Action>, AdviserStartComponent.Action) -> Task<Unit>? {
    override fun invoke(
        context: PeekingContext<AdviserFragment.Action>,
        action: AdviserStartComponent.Action
    ): Task<Unit>? {
        return when (action) {
            is AdviserStartComponent.Action.RevealSwipeHint -> null
            is AdviserStartComponent.Action.StartButtonClicked -> context.dispatch(
                AdviserFragment.Action.ChangePage(1)
            )
        }
    }
}
