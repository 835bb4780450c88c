package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel.State

private class PreviousStateOrLoad(
    private val state: State
): (State) -> State {
    override fun invoke(it: State): State {
        // Overlay states unwrap to previousState; otherwise reload with data from the captured
        // state, not the argument.
        return when (it) {
            is State.AcceptDataProcessingAgreement -> it.previousState
            is State.InvalidatedAccessToken        -> it.previousState
            else                                   -> State.Load(
                data = state.data
            )
        }
    }
}
