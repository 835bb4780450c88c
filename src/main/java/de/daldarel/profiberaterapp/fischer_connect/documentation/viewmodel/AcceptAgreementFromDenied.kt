/*
 * Turns a denied-agreement state back into an agreement prompt, for either the single-site or the
 * sites view model, keeping the state that came before the denial.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private class AcceptAgreementFromDenied(
    private val state: CdSiteViewModel.State,
) : () -> CdSiteViewModel.State {
    override fun invoke(): CdSiteViewModel.State {
        // Requires the held state to be ProcessingAgreementDenied; any other state makes this cast
        // throw a ClassCastException.
        val previousState = (state as CdSiteViewModel.State.ProcessingAgreementDenied)
            .previousState
        return CdSiteViewModel.State.AcceptDataProcessingAgreement(previousState)
    }
}

internal class CdSitesAcceptAgreementFromDenied(
    private val state: CdSitesViewModel.State
) : () -> CdSitesViewModel.State {
    override fun invoke(): CdSitesViewModel.State {
        val previousState = (state as CdSitesViewModel.State.ProcessingAgreementDenied).previousState
        return CdSitesViewModel.State.AcceptDataProcessingAgreement(previousState)
    }
}
