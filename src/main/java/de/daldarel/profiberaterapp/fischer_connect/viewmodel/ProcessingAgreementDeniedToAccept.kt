/*
 * Turns a denied processing agreement back into a request to accept it, keeping the state that was
 * active before the denial.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class ProcessingAgreementDeniedToAccept(private val state: IdentifiedProductCreationProcessViewModel.State): () -> IdentifiedProductCreationProcessViewModel.State {
    override fun invoke(): IdentifiedProductCreationProcessViewModel.State {
        // The captured state must be ProcessingAgreementDenied, or the cast throws
        // ClassCastException.
        return (state as IdentifiedProductCreationProcessViewModel.State.ProcessingAgreementDenied)
            .let { IdentifiedProductCreationProcessViewModel.State.AcceptDataProcessingAgreement(it.previousState) }
    }
}
