/*
 * Turns a denied-agreement state back into the agreement prompt for both view models, keeping the
 * state saved before the denial so accepting can later return to it.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private class AcceptAgreementAfterDenial(private val state: CmEditSiteViewModel.State) :
    () -> CmEditSiteViewModel.State {

    override fun invoke(): CmEditSiteViewModel.State {
        // The held state must be ProcessingAgreementDenied, or this cast throws
        // ClassCastException.
        val previousState = (state as CmEditSiteViewModel.State.ProcessingAgreementDenied)
            .previousState

        return CmEditSiteViewModel.State.AcceptDataProcessingAgreement(previousState)
    }
}

private class CmSitesAcceptAgreementAfterDenial(private val state: CmSitesViewModel.State) : () -> CmSitesViewModel.State {
    override fun invoke(): CmSitesViewModel.State {
        val previousState = (state as CmSitesViewModel.State.ProcessingAgreementDenied).previousState
        return CmSitesViewModel.State.AcceptDataProcessingAgreement(previousState)
    }
}
