/*
 * Maps fragment lifecycle events to screen actions: create starts cart observation, resume
 * refreshes content and pause cancels pending work, while every other event maps to null.
 */
package de.daldarel.profiberaterapp.catalog.category

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action
import de.pelnora.common.util.flux.FragmentAction

object FragmentActionMapper :

    (FragmentAction) -> Action? {

    /**
     * Pairing OnResume with Refresh and OnPause with Cancel means content is reloaded each time
     * the fragment resumes and pending loads are cancelled each time it pauses.
     */
    override fun invoke(action: FragmentAction): Action? = when (action) {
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
