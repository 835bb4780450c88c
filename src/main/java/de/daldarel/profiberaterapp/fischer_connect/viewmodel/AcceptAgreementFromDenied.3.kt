package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel.State

private class AcceptAgreementFromDenied(
    private val state: State
): () -> State {
    override fun invoke(): State {
        // Throws ClassCastException unless the state is ProcessingAgreementDenied; its
        // previousState carries over.
        return State.AcceptDataProcessingAgreement((state as State.ProcessingAgreementDenied).previousState)
    }
}
