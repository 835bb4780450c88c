package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

internal object ToggleDataProcessingAgreement : (CdSitesViewModel.State) -> CdSitesViewModel.State {
    override fun invoke(state: CdSitesViewModel.State): CdSitesViewModel.State {
        // From a state that is not AcceptDataProcessingAgreement, two calls return that state
        // unchanged.
        return if (state is CdSitesViewModel.State.AcceptDataProcessingAgreement) state.previousState
        else CdSitesViewModel.State.AcceptDataProcessingAgreement(state)
    }
}
