/*
 * Turns a denied site processing agreement back into a prompt that wraps the same previous state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class RetryProcessingAgreementSite(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.AcceptDataProcessingAgreement {
    override fun invoke(): EditSiteViewModel.State.AcceptDataProcessingAgreement {
        // Any other captured state throws ClassCastException at this cast.
        return (state as EditSiteViewModel.State.ProcessingAgreementDenied).let {
            EditSiteViewModel.State.AcceptDataProcessingAgreement(
                it.previousState,
            )
        }
    }
}
