package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

internal class AcceptAgreementFromDenied(
    private val state: CdSitesViewModel.State
) : () -> CdSitesViewModel.State {
    override fun invoke(): CdSitesViewModel.State {
        // Throws ClassCastException unless the state is ProcessingAgreementDenied. The wrapped
        // previous state carries over.
        val previousState = (state as CdSitesViewModel.State.ProcessingAgreementDenied).previousState
        return CdSitesViewModel.State.AcceptDataProcessingAgreement(previousState)
    }
}
