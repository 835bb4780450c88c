/*
 * Translates fragment lifecycle events into catalog root actions: creation builds the screen,
 * resume refreshes and pause cancels pending work. Every other event maps to null.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.Action
import de.pelnora.common.util.flux.FragmentAction

object FragmentActionMapper : (FragmentAction) -> Action? {
    override fun invoke(action: FragmentAction): Action? {
        // Since this when has no else branch, it must stay exhaustive, so any new FragmentAction
        // subtype needs its own line here.
        return when (action) {
            is FragmentAction.OnCreate -> Action.OnCreate
            is FragmentAction.OnStart -> null
            is FragmentAction.OnResume -> Action.Refresh
            is FragmentAction.OnPause -> Action.Cancel
            is FragmentAction.OnStop -> null
            is FragmentAction.OnDestroy -> null
            is FragmentAction.OnActivityResult -> null
            is FragmentAction.OnDestroyView -> null
            is FragmentAction.OnConfigurationChanged -> null
            is FragmentAction.OnBackPressed -> null
        }
    }
}
