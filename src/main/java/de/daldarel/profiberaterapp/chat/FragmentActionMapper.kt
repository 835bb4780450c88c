/*
 * Turns generic fragment lifecycle events into chat actions. A null result means the chat ignores
 * the event. Destroying the view maps to RevertSoftInputMode, which undoes the soft input mode set
 * for the chat. Stop, destroy, activity results and configuration changes produce no action.
 */
package de.daldarel.profiberaterapp.chat

import de.pelnora.common.util.flux.FragmentAction

internal object FragmentActionMapper : (FragmentAction) -> ChatFragment.Action? {

    override fun invoke(action: FragmentAction): ChatFragment.Action? {
        // The when has no else branch, so a new FragmentAction type has to be mapped here before
        // the code compiles.
        return when (action) {
            is FragmentAction.OnCreate -> ChatFragment.Action.OnCreate
            is FragmentAction.OnStart -> ChatFragment.Action.OnStart
            is FragmentAction.OnResume -> ChatFragment.Action.OnResume
            is FragmentAction.OnPause -> ChatFragment.Action.OnPause

            is FragmentAction.OnDestroyView -> ChatFragment.Action.RevertSoftInputMode

            is FragmentAction.OnBackPressed -> ChatFragment.Action.OnBackPressed

            // Not handled by the chat
            is FragmentAction.OnStop -> null
            is FragmentAction.OnDestroy -> null
            is FragmentAction.OnActivityResult -> null
            is FragmentAction.OnConfigurationChanged -> null
        }
    }

}
