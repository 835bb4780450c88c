/*
 * Holds two transitions, one for the area view model and one for the edit-site view model. Each
 * leaves an agreement or invalidated-token overlay by restoring its previous state, and otherwise
 * starts loading again.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

@Suppress("FunctionName")
private class PreviousStateOrLoad(
    private val state: CdAreaViewModel.State,
) : (CdAreaViewModel.State) -> CdAreaViewModel.State {
    /**
     * The parameter shadows the property, so the fallback reads this.state and loads with the
     * captured state's data, not the current state's.
     */
    override operator fun invoke(state: CdAreaViewModel.State) = when (state) {
        is CdAreaViewModel.State.AcceptDataProcessingAgreement -> state.previousState
        is CdAreaViewModel.State.InvalidatedAccessToken -> state.previousState
        else -> CdAreaViewModel.State.Load(this.state.data)
    }
}

private class CdEditSitePreviousStateOrLoad(private val state: State) : (State) -> State {
    override fun invoke(current: State): State =
        when (current) {
            is State.AcceptDataProcessingAgreement -> current.previousState
            is State.InvalidatedAccessToken -> current.previousState
            else -> State.Load(data = state.data)
        }
}
