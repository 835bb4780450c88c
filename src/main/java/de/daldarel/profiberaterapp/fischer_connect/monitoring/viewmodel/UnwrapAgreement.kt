package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

// Toggles the agreement screen: leaves it if shown, otherwise wraps the current state in it.
private object UnwrapAgreement : (CmEditSiteViewModel.State) -> CmEditSiteViewModel.State {
    override fun invoke(it: CmEditSiteViewModel.State): CmEditSiteViewModel.State {
        // Unwraps one level only: a nested agreement state inside previousState is returned as it
        // is.
        return if (it is CmEditSiteViewModel.State.AcceptDataProcessingAgreement) {
            it.previousState
        } else {
            CmEditSiteViewModel.State.AcceptDataProcessingAgreement(it)
        }
    }
}
