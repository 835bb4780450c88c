package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private class AcceptAgreementAfterDenial(private val state: CmEditSiteViewModel.State) :
    () -> CmEditSiteViewModel.State {

    override fun invoke(): CmEditSiteViewModel.State {
        // Precondition: state must be ProcessingAgreementDenied, or this cast throws
        // ClassCastException.
        val previousState = (state as CmEditSiteViewModel.State.ProcessingAgreementDenied)
            .previousState

        return CmEditSiteViewModel.State.AcceptDataProcessingAgreement(previousState)
    }
}
