package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

// Toggles the agreement screen: leaves it if shown, otherwise wraps the current state in it.
private object UnwrapAgreement : (CmEditSiteViewModel.State) -> CmEditSiteViewModel.State {
    override fun invoke(state: CmEditSiteViewModel.State): CmEditSiteViewModel.State {
        // Unwraps one level only: a nested agreement state inside previousState is returned as it
        // is.
        return if (state is CmEditSiteViewModel.State.AcceptDataProcessingAgreement) {
            state.previousState
        } else {
            CmEditSiteViewModel.State.AcceptDataProcessingAgreement(state)
        }
    }
}
