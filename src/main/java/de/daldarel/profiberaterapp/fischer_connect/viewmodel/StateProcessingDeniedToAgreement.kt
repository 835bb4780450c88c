/*
 * Reopens the agreement screen over whatever a denied-agreement state had covered. The captured
 * state must be ProcessingAgreementDenied, otherwise the cast throws.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.State

internal class StateProcessingDeniedToAgreement(
    private val state: State
) : () -> State {
    override fun invoke(): State = State.AcceptDataProcessingAgreement(
            previousState = (state as State.ProcessingAgreementDenied).previousState
    )
}
