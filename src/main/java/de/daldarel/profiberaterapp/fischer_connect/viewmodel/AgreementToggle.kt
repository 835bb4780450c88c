/*
 * Flips the measurement item in and out of the data-processing agreement prompt, keeping the
 * previous state inside the prompt so it can be restored.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel.State

private object AgreementToggle: (State) -> State {
    override fun invoke(state: State): State {
        // Toggling twice returns the original state, because the prompt stores it and the second
        // call unwraps it.
        return when (state) {
            is State.AcceptDataProcessingAgreement -> state.previousState
            else                                   -> State.AcceptDataProcessingAgreement(
                previousState = state
            )
        }
    }
}
