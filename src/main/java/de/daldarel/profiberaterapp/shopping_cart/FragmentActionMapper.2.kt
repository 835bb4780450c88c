package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Action
import de.pelnora.common.util.flux.FragmentAction

// Only the OnCreate lifecycle event is turned into a component action.
object FragmentActionMapper : (FragmentAction) -> Action? {

  override fun invoke(action: FragmentAction): Action? {
    // Returning null drops the event. The when has no else branch, so a new FragmentAction subtype
    // stops this from compiling.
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
