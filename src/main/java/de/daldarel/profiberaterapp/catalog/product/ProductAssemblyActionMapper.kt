/*
 * Turns fragment lifecycle events into assembly actions. Only OnCreate maps to Action.OnCreate,
 * which the handler answers by building the component. Every other lifecycle event yields null, so
 * no assembly action results from it.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.pelnora.common.util.flux.FragmentAction

internal object ProductAssemblyActionMapper : (FragmentAction) -> ProductAssemblyFragment.Action? {
    override fun invoke(action: FragmentAction) = when (action) {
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
