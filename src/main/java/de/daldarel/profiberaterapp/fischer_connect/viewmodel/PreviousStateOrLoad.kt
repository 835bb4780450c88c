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

private class SensorDiscPreviousStateOrLoad(
    private val state: SensorDiscViewModel.State
) : (SensorDiscViewModel.State) -> SensorDiscViewModel.State {

    override fun invoke(it: SensorDiscViewModel.State): SensorDiscViewModel.State {
        // Agreement and invalidated-token states unwrap to what preceded them. Any other state
        // restarts loading with the captured state's data, not the argument's.
        return when {
            it is SensorDiscViewModel.State.AcceptDataProcessingAgreement -> {
                it.previousState
            }

            it is SensorDiscViewModel.State.InvalidatedAccessToken -> {
                it.previousState
            }

            else -> SensorDiscViewModel.State.Load(state.data)
        }
    }
}
