package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class AcceptAgreementFromDenied(
    private val state: SensorDiscViewModel.State
) : () -> SensorDiscViewModel.State {

    override fun invoke(): SensorDiscViewModel.State {
        // Throws ClassCastException unless the captured state is ProcessingAgreementDenied, so
        // only build this from that state.
        val state = state as SensorDiscViewModel.State.ProcessingAgreementDenied
        return SensorDiscViewModel.State.AcceptDataProcessingAgreement(state.previousState)
    }
}
