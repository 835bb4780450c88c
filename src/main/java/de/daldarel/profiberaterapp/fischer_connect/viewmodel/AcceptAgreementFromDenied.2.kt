package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel.State

/**
 * Expects [state] to be a [State.ProcessingAgreementDenied].
 */
private class AcceptAgreementFromDenied(
    private val state: State,
) : () -> State {
    /**
     * The cast throws ClassCastException for any state other than ProcessingAgreementDenied; its
     * previousState becomes the agreement's return target.
     */
    override fun invoke(): State =
        State.AcceptDataProcessingAgreement((state as State.ProcessingAgreementDenied).previousState)
}
