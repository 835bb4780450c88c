/*
 * Maps fragment lifecycle events to screen actions for two screens. For the retailer list every
 * event, OnCreate included, gives null, so lifecycle events never produce a retailer list action.
 * The ShoppingCartFragment mapper below turns OnCreate into its own OnCreate action and drops the
 * rest. Neither when expression has an else branch, so a new FragmentAction subtype stops
 * compiling until it is listed in both.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Action
import de.pelnora.common.util.flux.FragmentAction

internal object RetailerListFragmentActionMapper : ((FragmentAction) -> RetailerListFragment.Action?) {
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

// Only the OnCreate lifecycle event is turned into a component action.
object FragmentActionMapper : (FragmentAction) -> Action? {

  override fun invoke(action: FragmentAction): Action? {
    return when (action) {
      is FragmentAction.OnCreate -> Action.OnCreate
      is FragmentAction.OnStart,
      is FragmentAction.OnResume,
      is FragmentAction.OnPause,
      is FragmentAction.OnStop,
      is FragmentAction.OnDestroyView,
      is FragmentAction.OnDestroy,
      is FragmentAction.OnActivityResult,
      is FragmentAction.OnConfigurationChanged,
      is FragmentAction.OnBackPressed -> null
    }
  }
}
