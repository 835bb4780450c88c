/*
 * Leaves a denied agreement state by wrapping the state that was current before the denial in an
 * acceptance state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherMeasurementItemViewModel.State

class WasherMeasurementItemViewModelAcceptLambda(
    val state: State,
) : () -> State {

    /**
     * Works only on ProcessingAgreementDenied; any other held state makes the cast throw.
     */
    override operator fun invoke(): State {
        return State.AcceptDataProcessingAgreement(
            previousState = (state as State.ProcessingAgreementDenied).previousState,
        )
    }
}
