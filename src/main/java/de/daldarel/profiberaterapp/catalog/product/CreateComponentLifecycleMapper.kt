/*
 * Forwards every fragment lifecycle event to the maps child component and turns only the create
 * and start events into actions of the local-retailer fragment.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FragmentAction

internal class CreateComponentLifecycleMapper(
        private val mapsComponent: FluxChildComponent<MapsComponent.Action>
) : (FragmentAction) -> Action? {

    override fun invoke(action: FragmentAction): Action? {
        // The child is told about every event before the mapping, so the map sees resume, pause
        // and destroy events even though the parent ignores them.
        mapsComponent.dispatch(MapsComponent.Action.LifecycleAction(action))
        // The when lists each FragmentAction case with no else branch, so a new lifecycle type
        // must be added here before the code compiles.
        return when (action) {
            is FragmentAction.OnCreate -> Action.OnCreate
            is FragmentAction.OnStart -> Action.OnStart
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
