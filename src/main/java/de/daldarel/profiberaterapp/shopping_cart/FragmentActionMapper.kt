package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action
import de.pelnora.common.util.flux.FragmentAction

internal object FragmentActionMapper : ((FragmentAction) -> Action?) {
    /**
     * No lifecycle event maps to an action. Listing each case instead of using else means a new
     * FragmentAction must be handled here.
     */
    override fun invoke(action: FragmentAction) = when (action) {
        is FragmentAction.OnCreate -> null
        is FragmentAction.OnStart -> null
        is FragmentAction.OnResume -> null
        is FragmentAction.OnPause -> null
        is FragmentAction.OnStop -> null
        is FragmentAction.OnDestroyView -> null
        is FragmentAction.OnDestroy -> null
        is FragmentAction.OnActivityResult -> null
        is FragmentAction.OnConfigurationChanged -> null
        is FragmentAction.OnBackPressed -> null
    }
}
