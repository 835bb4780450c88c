/*
 * Translates fragment lifecycle events into screen actions. Every event is first passed to the
 * home component, and only creation, start and resume become screen actions.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.Action
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FragmentAction

internal class ProductVariantActionMapper(private val homeComponent: FluxChildComponent<ProductHomeComponent.Action>) : (FragmentAction) -> ProductVariantFragment.Action? {
  override fun invoke(action: FragmentAction): ProductVariantFragment.Action? {
    // This dispatch runs before the mapping, so the home component also receives the events that
    // map to null.
    homeComponent.dispatch(ProductHomeComponent.Action.LifecycleAction(action))
    // Because OnStart maps to Load, the retailers are reloaded each time the fragment starts. A
    // null result means the event needs no screen action.
    return when (action) {
      is FragmentAction.OnCreate -> Action.OnCreate
      is FragmentAction.OnStart -> Action.Load
      is FragmentAction.OnResume -> Action.OnResume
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
