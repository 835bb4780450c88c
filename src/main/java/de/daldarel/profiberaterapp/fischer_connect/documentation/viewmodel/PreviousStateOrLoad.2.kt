package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

private class PreviousStateOrLoad(private val state: State) : (State) -> State {
    /**
     * Agreement and invalidated-token states unwind to previousState; others reload from the
     * captured data.
     */
    override fun invoke(it: State): State =
        when (it) {
            is State.AcceptDataProcessingAgreement -> it.previousState
            is State.InvalidatedAccessToken -> it.previousState
            else -> State.Load(data = state.data)
        }
}
