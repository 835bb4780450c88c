/*
 * Two stateless toggles, for the firestop-document and sites view models, flip between the data
 * processing agreement screen and the state it wraps.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

/**
 * switch from the [CdEditFirestopDocumentViewModel.State.AcceptDataProcessingAgreement] to the
 * actual previous state, or from any other state to the agreement
 */
private object ToggleDataProcessingAgreement :
    (CdEditFirestopDocumentViewModel.State) -> CdEditFirestopDocumentViewModel.State {
    /**
     * Toggling twice restores the original state, because the agreement holds the state it was
     * opened from; toggling an agreement unwraps it rather than nesting a new one.
     */
    override fun invoke(state: CdEditFirestopDocumentViewModel.State) = if (state is CdEditFirestopDocumentViewModel.State.AcceptDataProcessingAgreement) {
        state.previousState
    } else {
        CdEditFirestopDocumentViewModel.State.AcceptDataProcessingAgreement(state)
    }
}

internal object CdSitesToggleDataProcessingAgreement : (CdSitesViewModel.State) -> CdSitesViewModel.State {
    override fun invoke(state: CdSitesViewModel.State): CdSitesViewModel.State {
        return if (state is CdSitesViewModel.State.AcceptDataProcessingAgreement) state.previousState
        else CdSitesViewModel.State.AcceptDataProcessingAgreement(state)
    }
}
