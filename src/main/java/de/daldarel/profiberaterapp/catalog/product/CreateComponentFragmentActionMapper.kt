/*
 * Translates fragment lifecycle events into screen actions: only OnCreate maps to an action, and
 * every other listed event yields null.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.pelnora.common.util.flux.FragmentAction

internal object CreateComponentFragmentActionMapper : (FragmentAction) -> ProductTechnicalDataFragment.Action? {
    override fun invoke(action: FragmentAction): ProductTechnicalDataFragment.Action? {
        // The when lists each FragmentAction subtype without else, so a new subtype fails to
        // compile here until it is mapped.
        return when (action) {
            is FragmentAction.OnCreate -> ProductTechnicalDataFragment.Action.OnCreate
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
