/*
 * Returns from a denied processing agreement to the agreement prompt, keeping the state that was
 * active before the denial.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

/**
 * gets the [CdEditFirestopDocumentViewModel.State.AcceptDataProcessingAgreement] after a
 * [CdEditFirestopDocumentViewModel.State.ProcessingAgreementDenied]
 */
private class AcceptAgreementAfterDenial(
    private val state: CdEditFirestopDocumentViewModel.State
) : (() -> CdEditFirestopDocumentViewModel.State) {
    override fun invoke(): CdEditFirestopDocumentViewModel.State {
        // The cast throws a ClassCastException unless the captured state is
        // ProcessingAgreementDenied.
        val previousState =
            (state as CdEditFirestopDocumentViewModel.State.ProcessingAgreementDenied).previousState

        return CdEditFirestopDocumentViewModel.State.AcceptDataProcessingAgreement(previousState)
    }
}
