/*
 * Turns a denied processing agreement back into an AcceptDataProcessingAgreement prompt wrapping
 * the same previous state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class RetryProcessingAgreement(
    private val state: EditFirestopLabelViewModel.State,
) : () -> EditFirestopLabelViewModel.State.AcceptDataProcessingAgreement {
    override fun invoke(): EditFirestopLabelViewModel.State.AcceptDataProcessingAgreement {
        // Any captured state other than ProcessingAgreementDenied throws ClassCastException at
        // this cast.
        return (state as EditFirestopLabelViewModel.State.ProcessingAgreementDenied).let {
            EditFirestopLabelViewModel.State.AcceptDataProcessingAgreement(
                it.previousState,
            )
        }
    }
}
