package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private object ToggleAcceptAgreement : (CmSitesViewModel.State) -> CmSitesViewModel.State {
    override fun invoke(it: CmSitesViewModel.State): CmSitesViewModel.State {
        // Applying this twice gives back the original state, since an open prompt is unwrapped to
        // its previousState.
        return when (it) {
            is CmSitesViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            else -> CmSitesViewModel.State.AcceptDataProcessingAgreement(it)
        }
    }
}
