package de.daldarel.profiberaterapp.catalog.category

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action
import de.pelnora.common.util.flux.FragmentAction

object FragmentActionMapper :

    (FragmentAction) -> Action? {

    /**
     * Only create, resume and pause produce actions; every other lifecycle event maps to null.
     */
    override fun invoke(action: FragmentAction): Action? = when (action) {
        FragmentAction.OnCreate -> Action.OnCreate

        FragmentAction.OnStart -> null

        // Resume reloads and pause cancels, so loading is tied to the foreground period.
        FragmentAction.OnResume -> Action.Refresh

        FragmentAction.OnPause -> Action.Cancel

        FragmentAction.OnStop -> null

        FragmentAction.OnDestroy -> null

        is FragmentAction.OnActivityResult -> null

        is FragmentAction.OnDestroyView -> null

        is FragmentAction.OnConfigurationChanged -> null

        is FragmentAction.OnBackPressed -> null
    }
}
