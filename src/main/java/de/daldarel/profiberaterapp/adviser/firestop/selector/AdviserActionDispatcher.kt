/*
 * Translates actions raised by the adviser child component into actions on the parent fragment.
 * Only back presses, filter resets and title changes are forwarded; every other child action
 * returns null, meaning nothing is sent upward.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.pelnora.common.util.flux.PeekingContext

object AdviserActionDispatcher : (PeekingContext<FirestopFragment.Action>, FirestopAdviserComponent.Action) -> Task<Unit>? {

    override fun invoke(createChildComponent: PeekingContext<FirestopFragment.Action>, action: FirestopAdviserComponent.Action): Task<Unit>? {
        // This when is used as an expression with no else branch, so it must cover every Action
        // case. Adding a new child action therefore fails compilation until it is listed here,
        // either as forwarded or as null.
        return when(action) {
            is FirestopAdviserComponent.Action.LifecycleAction,
            FirestopAdviserComponent.Action.LoadAdviserIfNecessary,
            FirestopAdviserComponent.Action.RevertRecent,
            FirestopAdviserComponent.Action.UpdateRequest,
            FirestopAdviserComponent.Action.OpenResult,
            is FirestopAdviserComponent.Action.OnPagerScrolled,
            FirestopAdviserComponent.Action.ResetFilter,
            is FirestopAdviserComponent.Action.OnPageChanged,
            is FirestopAdviserComponent.Action.GoBack -> null
            is FirestopAdviserComponent.Action.OnBackPressed -> createChildComponent.dispatch(FirestopFragment.Action.OnBackPressed)
            FirestopAdviserComponent.Action.OnStartButtonClicked,
            is FirestopAdviserComponent.Action.OpenProductFamily,
            FirestopAdviserComponent.Action.OpenAdviserFamilySearchResultComponent,
            FirestopAdviserComponent.Action.NextPage,
            is FirestopAdviserComponent.Action.UpdatePage,
            is FirestopAdviserComponent.Action.OnCreateStatefulMenu -> null
            // After a filter reset the fragment jumps to the first page, index 0.
            FirestopAdviserComponent.Action.OnFilterReset -> createChildComponent.dispatch(FirestopFragment.Action.ChangePage(0))
            is FirestopAdviserComponent.Action.ChangeTitle -> createChildComponent.dispatch(FirestopFragment.Action.ChangeTitle(action.currentTitle))
            FirestopAdviserComponent.Action.UpdateTitle,
            FirestopAdviserComponent.Action.ContactByEmail -> null
        }
    }

}
