/*
 * Maps fragment lifecycle events to dialog actions. Only OnResume yields an action, LoadRetailer,
 * so retailer loading is requested every time the fragment resumes. Every other listed event,
 * including OnCreate and OnBackPressed, maps to null.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.pelnora.common.util.flux.FragmentAction

internal object FragmentActionMapper : (FragmentAction) -> RetailerFilterDialog.Action? {
    override fun invoke(action: FragmentAction) = when (action) {
        is FragmentAction.OnCreate,
        is FragmentAction.OnStart -> null
        is FragmentAction.OnResume -> RetailerFilterDialog.Action.LoadRetailer
        is FragmentAction.OnPause,
        is FragmentAction.OnStop,
        is FragmentAction.OnDestroyView,
        is FragmentAction.OnDestroy,
        is FragmentAction.OnActivityResult,
        is FragmentAction.OnConfigurationChanged,
        is FragmentAction.OnBackPressed -> null
    }
}
