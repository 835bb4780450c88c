package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private class PreviousStateOrLoad(private val state: CmEditSiteViewModel.State) : (CmEditSiteViewModel.State) -> CmEditSiteViewModel.State {
    override fun invoke(it: CmEditSiteViewModel.State): CmEditSiteViewModel.State {
        // Wrapper variants go back to what they wrapped; any other state reloads from the captured
        // state's data, not the argument's.
        return when(it) {
            is CmEditSiteViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            is CmEditSiteViewModel.State.InvalidatedAccessToken -> it.previousState
            else -> CmEditSiteViewModel.State.Load(state.data)
        }
    }
}
