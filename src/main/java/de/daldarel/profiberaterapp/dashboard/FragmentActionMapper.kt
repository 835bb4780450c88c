/*
 * Turns fragment lifecycle events into dashboard actions after first forwarding each event to the
 * maps child component. Only create, resume and destroy produce a dashboard action, and every
 * other event maps to null.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.dashboard.DashboardFragment.Action
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FragmentAction

class FragmentActionMapper(
    private val mapsComponent: FluxChildComponent<MapsComponent.Action>
) : (FragmentAction) -> Action? {

    override fun invoke(action: FragmentAction): Action? {
        // The dispatch runs before the mapping, so the maps component sees every lifecycle event,
        // including those the dashboard ignores.
        mapsComponent.dispatch(
            MapsComponent.Action.LifecycleAction(
                action
            )
        )
        return when (action) {
            is FragmentAction.OnCreate -> Action.OnCreate
            is FragmentAction.OnStart -> null
            is FragmentAction.OnResume -> Action.OnResume
            is FragmentAction.OnPause -> null
            is FragmentAction.OnStop -> null
            is FragmentAction.OnDestroyView -> null
            is FragmentAction.OnDestroy -> Action.OnDestroy
            is FragmentAction.OnActivityResult -> null
            is FragmentAction.OnConfigurationChanged -> null
            is FragmentAction.OnBackPressed -> null
        }
    }
}
