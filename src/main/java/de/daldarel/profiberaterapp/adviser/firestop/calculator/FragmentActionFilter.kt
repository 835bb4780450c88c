/*
 * Maps fragment lifecycle events to calculator actions; every event maps to null, so none of them
 * reaches the calculator's action handling.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.pelnora.common.util.flux.FragmentAction

internal object FragmentActionFilter {
    /**
     * With no else branch, this when compiles only while it names every event type, so a new
     * fragment event must be given a mapping here.
     */
    operator fun invoke(action: FragmentAction): CalculatorFragment.Action? = when (action) {
        is FragmentAction.OnCreate                 -> null
        is FragmentAction.OnStart                  -> null
        is FragmentAction.OnResume                 -> null
        is FragmentAction.OnPause                  -> null
        is FragmentAction.OnStop                   -> null
        is FragmentAction.OnDestroyView            -> null
        is FragmentAction.OnDestroy                -> null
        is FragmentAction.OnActivityResult         -> null
        is FragmentAction.OnConfigurationChanged   -> null
        is FragmentAction.OnBackPressed            -> null
    }
}
