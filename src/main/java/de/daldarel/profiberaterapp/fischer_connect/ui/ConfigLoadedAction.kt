/*
 * Wraps a result-screen state so that invoking it sends a ConfigLoaded event carrying that state's
 * adviser configuration.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel

private class ConfigLoadedAction(
    private val onEvent: (MortarFixViewModel.Event) -> Unit,
    private val state: MortarFixViewModel.State.IsResultScreen
) : () -> Unit {
    override fun invoke() {
        // The configuration is read from state.data when the action is invoked, not when it is
        // built.
        onEvent(MortarFixViewModel.Event.Data.ConfigLoaded(state.data.adviserConfiguration))
    }
}
