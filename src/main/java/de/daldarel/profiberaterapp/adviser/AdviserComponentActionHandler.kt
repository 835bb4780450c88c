/*
 * Translates actions from the adviser child component into actions on the enclosing adviser
 * fragment. Most actions stay inside the component and yield null. Only title changes, filter
 * resets and back presses are forwarded: each dispatches a fragment action through the peeking
 * context and returns the task that dispatch produces.
 */
package de.daldarel.profiberaterapp.adviser

import bolts.Task

import de.daldarel.profiberaterapp.adviser.components.AdviserComponent
import de.pelnora.common.util.flux.PeekingContext

internal object AdviserComponentActionHandler
    : (PeekingContext<AdviserFragment.Action>, AdviserComponent.Action) -> Task<Unit>? {
    override fun invoke(context: PeekingContext<AdviserFragment.Action>, action: AdviserComponent.Action): Task<Unit>? {
        // The when has no else branch, so every new AdviserComponent.Action subtype needs its own
        // branch here before the code compiles; a null result means the fragment does nothing for
        // that action.
        return when (action) {
            is AdviserComponent.Action.LifecycleAction -> null
            AdviserComponent.Action.LoadAdviserIfNecessary -> null
            AdviserComponent.Action.Cancel -> null
            AdviserComponent.Action.RevertRecent -> null
            AdviserComponent.Action.UpdateRequest -> null
            AdviserComponent.Action.OpenResult -> null
            is AdviserComponent.Action.OnPagerScrolled -> null
            AdviserComponent.Action.ResetFilter -> null
            is AdviserComponent.Action.OnPageChanged -> null
            is AdviserComponent.Action.AcceptTermsOfUseClicked -> null
            is AdviserComponent.Action.GoBack -> null
            AdviserComponent.Action.UpdateTitle -> null
            AdviserComponent.Action.StoreCurrentRequest -> null
            AdviserComponent.Action.NextPage -> null
            is AdviserComponent.Action.UpdatePage -> null
            is AdviserComponent.Action.OpenProductFamily -> null
            AdviserComponent.Action.OnStartButtonClicked -> null
            AdviserComponent.Action.OpenAdviserFamilySearchResultComponent -> null
            is AdviserComponent.Action.OnCreateStatefulMenu -> null

            is AdviserComponent.Action.ChangeTitle -> context.dispatch(
                    AdviserFragment.Action.ChangeTitle(action.currentTitle)
            )
            // A filter reset sends the fragment back to page index 0.
            AdviserComponent.Action.OnFilterReset -> context.dispatch(
                    AdviserFragment.Action.ChangePage(0)
            )
            is AdviserComponent.Action.OnBackPressed -> context.dispatch(
                    AdviserFragment.Action.OnBackPressed
            )
        }
    }
}
