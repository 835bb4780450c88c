/*
 * Translates page indicator actions into firestop adviser actions. When the page changes, the
 * handler dispatches the adviser's UpdatePage action with the same page.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.daldarel.profiberaterapp.adviser.components.AdviserPageIndicatorComponent
import de.pelnora.common.util.flux.PeekingContext

object AdviserPageIndicatorActionHandler : (PeekingContext<FirestopAdviserComponent.Action>, AdviserPageIndicatorComponent.Action) -> Task<Unit> {

    override fun invoke(context: PeekingContext<FirestopAdviserComponent.Action>, action: AdviserPageIndicatorComponent.Action): Task<Unit> = when (action) {

        is AdviserPageIndicatorComponent.Action.UpdatePage -> {
            // The returned task is the dispatch's own task, so callers wait on the adviser's
            // update.
            context.dispatch(FirestopAdviserComponent.Action.UpdatePage(action.currentPage))
        }

    }
}
