package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition

private object PreviousStateOrLoad : (CmSitesViewModel.State) -> CmSitesViewModel.State {
    override fun invoke(it: CmSitesViewModel.State): CmSitesViewModel.State {
        // Agreement and token overlays are unwrapped. Any other state reloads with the same data
        // but scrolled back to the first position.
        return when (it) {
            is CmSitesViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            is CmSitesViewModel.State.InvalidatedAccessToken -> it.previousState
            else -> CmSitesViewModel.State.Load(
                data = it.data.copy(scrollPosition = ScrollPosition.FirstPosition)
            )
        }
    }
}
