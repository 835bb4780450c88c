/*
 * Reducers for the item and sensor-disc states. When the current state is the agreement prompt or
 * an invalidated token, they restore the wrapped previous state. Otherwise they start a fresh
 * load.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel.State

private class PreviousStateOrLoad(
    private val state: State
): (State) -> State {
    override fun invoke(current: State): State {
        // The fresh load takes its data from the state captured at construction, not from current,
        // so data held only in current is dropped.
        return when (current) {
            is State.AcceptDataProcessingAgreement -> current.previousState
            is State.InvalidatedAccessToken        -> current.previousState
            else                                   -> State.Load(
                data = state.data
            )
        }
    }
}

private class SensorDiscPreviousStateOrLoad(
    private val state: SensorDiscViewModel.State
) : (SensorDiscViewModel.State) -> SensorDiscViewModel.State {

    /**
     * Same unwinding as the item version, applied to SensorDiscViewModel states.
     */
    override fun invoke(current: SensorDiscViewModel.State): SensorDiscViewModel.State {
        return when {
            current is SensorDiscViewModel.State.AcceptDataProcessingAgreement -> {
                current.previousState
            }

            current is SensorDiscViewModel.State.InvalidatedAccessToken -> {
                current.previousState
            }

            else -> SensorDiscViewModel.State.Load(state.data)
        }
    }
}
