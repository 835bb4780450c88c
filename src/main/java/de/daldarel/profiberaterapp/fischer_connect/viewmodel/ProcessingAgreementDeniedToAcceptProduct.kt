/*
 * Turns a denied product processing agreement back into an accept request, keeping the state from
 * before the denial.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class ProcessingAgreementDeniedToAcceptProduct(private val state: IdentifiedProductViewModel.State): () -> IdentifiedProductViewModel.State {
    override fun invoke(): IdentifiedProductViewModel.State {
        // The captured state must be ProcessingAgreementDenied, or this cast throws.
        return (state as IdentifiedProductViewModel.State.ProcessingAgreementDenied)
            .let { IdentifiedProductViewModel.State.AcceptDataProcessingAgreement(it.previousState) }
    }
}
