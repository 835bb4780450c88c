package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel.State

/**
 * Returns the state wrapped by an agreement or access token state, otherwise reloads the metric values of [state].
 */
private class PreviousOrLoadMetricValues(
    private val state: State,
) : (State) -> State {
    /**
     * Wrapper states unwrap one level only. The reload uses the data of the captured state, not of
     * current.
     */
    override fun invoke(current: State): State = when (current) {
        is State.InvalidatedAccessToken -> current.previousState
        is State.AcceptDataProcessingAgreement -> current.previousState

        // Reload the charts for any other state.
        else -> State.LoadMetricValues(state.data)
    }
}
