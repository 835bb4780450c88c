/*
 * Maps fragment lifecycle events to adviser fragment actions, after first forwarding each event
 * unchanged to the adviser component.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.components.AdviserComponent
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FragmentAction

class FragmentActionMapper(private val adviserComponent: FluxChildComponent<AdviserComponent.Action>) :
        (FragmentAction) -> AdviserFragment.Action? {

    override fun invoke(fragmentAction: FragmentAction): AdviserFragment.Action? {
        // The event is forwarded before the mapping, so the child component sees every event,
        // including those that map to null.
        adviserComponent.dispatch(AdviserComponent.Action.LifecycleAction(fragmentAction))
        // Only OnResume maps to a real action. OnBackPressed maps to DoNothing, which is a
        // non-null result, and all other events give null.
        return when (fragmentAction) {
            is FragmentAction.OnCreate,
            is FragmentAction.OnStart -> null
            is FragmentAction.OnResume -> AdviserFragment.Action.OnResume
            is FragmentAction.OnPause,
            is FragmentAction.OnStop,
            is FragmentAction.OnDestroyView,
            is FragmentAction.OnDestroy,
            is FragmentAction.OnActivityResult,
            is FragmentAction.OnConfigurationChanged -> null
            is FragmentAction.OnBackPressed -> AdviserFragment.Action.DoNothing
        }
    }
}
