/*
 * Turns fragment lifecycle events into this screen's own actions, first forwarding every event
 * unchanged to the map child component so the map sees the whole lifecycle. OnCreate, OnStop and
 * OnDestroy map to their own actions, and OnStart maps to a permission check. Every other event
 * returns null.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FragmentAction

internal class RetailerSearchFragmentCreateComponentActionMapper(
    private val mapsComponent: FluxChildComponent<MapsComponent.Action>
) : (FragmentAction) -> RetailerSearchFragment.Action? {

    /**
     * Forwarding happens before the when, so events mapped to null still reach the map component.
     */
    override fun invoke(action: FragmentAction): RetailerSearchFragment.Action? {
        // forward lifecycle to maps component
        mapsComponent.dispatch(MapsComponent.Action.LifecycleAction(action))

        // handle self
        return when (action) {
            is FragmentAction.OnCreate -> RetailerSearchFragment.Action.OnCreate
            is FragmentAction.OnStart -> RetailerSearchFragment.Action.CheckPermission
            is FragmentAction.OnResume, is FragmentAction.OnPause -> null
            is FragmentAction.OnStop -> RetailerSearchFragment.Action.OnStop
            is FragmentAction.OnDestroyView -> null
            is FragmentAction.OnDestroy -> RetailerSearchFragment.Action.OnDestroy
            is FragmentAction.OnActivityResult -> null
            is FragmentAction.OnConfigurationChanged -> null
            is FragmentAction.OnBackPressed -> null
        }
    }
}
