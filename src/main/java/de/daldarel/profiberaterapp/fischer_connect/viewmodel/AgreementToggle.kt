package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel.State

private object AgreementToggle: (State) -> State {
    override fun invoke(it: State): State {
        // An agreement prompt unwraps to its previousState and anything else gets wrapped, so two
        // calls restore the original.
        return when (it) {
            is State.AcceptDataProcessingAgreement -> it.previousState
            else                                   -> State.AcceptDataProcessingAgreement(
                previousState = it
            )
        }
    }
}
