/*
 * Builds the agreement-prompt state from a denied-agreement state, keeping the state that came
 * before the denial.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class AcceptAgreementFromDeniedState(private val state: SensorAnchorViewModel.State) :
    () -> SensorAnchorViewModel.State {

    override fun invoke(): SensorAnchorViewModel.State {
        // Smart-casts state here, so any other state type throws ClassCastException.
        state as SensorAnchorViewModel.State.ProcessingAgreementDenied
        return SensorAnchorViewModel.State.AcceptDataProcessingAgreement(state.previousState)
    }
}
