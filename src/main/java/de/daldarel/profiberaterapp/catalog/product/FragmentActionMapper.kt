/*
 * Translates fragment lifecycle events into dialog actions. Only a resume maps to an action, which
 * is a retailer load; every other event yields null.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFilterDialog.Action
import de.pelnora.common.util.flux.FragmentAction

internal object FragmentActionMapper : (FragmentAction) -> Action? {
    /**
     * Because OnResume arrives each time the fragment resumes, LoadRetailer can be produced more
     * than once for the same dialog. Null marks events that map to no action.
     */
    override fun invoke(action: FragmentAction): Action? =
        when (action) {
            is FragmentAction.OnCreate -> null
            is FragmentAction.OnStart -> null
            is FragmentAction.OnResume -> Action.LoadRetailer
            is FragmentAction.OnPause -> null
            is FragmentAction.OnStop -> null
            is FragmentAction.OnDestroyView -> null
            is FragmentAction.OnDestroy -> null
            is FragmentAction.OnActivityResult -> null
            is FragmentAction.OnConfigurationChanged -> null
            is FragmentAction.OnBackPressed -> null
        }
}
