/*
 * Turns fragment lifecycle events into contact-screen actions. Only OnResume produces an action,
 * ContactFragment.Action.OnResume. Every other event listed maps to null.
 */
package de.daldarel.profiberaterapp.contact

import de.pelnora.common.util.flux.FragmentAction

internal object FragmentActionMapper : (FragmentAction) -> ContactFragment.Action? {
    override fun invoke(action: FragmentAction): ContactFragment.Action? {
        // A null result means the event starts no contact action.
        return when (action) {
            is FragmentAction.OnCreate -> null

            is FragmentAction.OnStart -> null
            is FragmentAction.OnResume -> ContactFragment.Action.OnResume
            is FragmentAction.OnPause -> null
            is FragmentAction.OnStop -> null
            is FragmentAction.OnDestroyView -> null
            is FragmentAction.OnDestroy -> null
            is FragmentAction.OnActivityResult -> null
            is FragmentAction.OnConfigurationChanged -> null
            is FragmentAction.OnBackPressed -> null
        }
    }
}
