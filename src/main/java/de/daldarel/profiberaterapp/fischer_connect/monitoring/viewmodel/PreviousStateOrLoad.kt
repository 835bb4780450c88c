/*
 * Picks the state to return to: the agreement prompt and the invalidated-token state both unwrap
 * to the state they wrap, and any other state becomes a Load.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition

private class PreviousStateOrLoad(private val state: CmEditSiteViewModel.State) : (CmEditSiteViewModel.State) -> CmEditSiteViewModel.State {
    override fun invoke(current: CmEditSiteViewModel.State): CmEditSiteViewModel.State {
        return when(current) {
            is CmEditSiteViewModel.State.AcceptDataProcessingAgreement -> current.previousState
            is CmEditSiteViewModel.State.InvalidatedAccessToken -> current.previousState
            else -> CmEditSiteViewModel.State.Load(state.data)
        }
    }
}

private object CmSitesPreviousStateOrLoad : (CmSitesViewModel.State) -> CmSitesViewModel.State {
    override fun invoke(state: CmSitesViewModel.State): CmSitesViewModel.State {
        return when (state) {
            is CmSitesViewModel.State.AcceptDataProcessingAgreement -> state.previousState
            is CmSitesViewModel.State.InvalidatedAccessToken -> state.previousState
            else -> CmSitesViewModel.State.Load(
                data = state.data.copy(scrollPosition = ScrollPosition.FirstPosition)
            )
        }
    }
}
