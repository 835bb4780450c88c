package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition

private class ResolvePreviousState(
    private val state: CdSiteViewModel.State,
) : (CdSiteViewModel.State) -> CdSiteViewModel.State {
    override fun invoke(it: CdSiteViewModel.State): CdSiteViewModel.State {
        // Agreement and expired-token states are unwrapped to the state they covered. Any other
        // state reloads from the constructor's state data, not from the argument's.
        return when (it) {
            is CdSiteViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            is CdSiteViewModel.State.InvalidatedAccessToken -> it.previousState
            // Reload the content, scrolled back to the top
            else -> CdSiteViewModel.State.LoadContent(state.data.copy(scrollPosition = ScrollPosition.FirstPosition))
        }
    }
}
