/*
 * Toggles the agreement wrapper: an AcceptDataProcessingAgreement state unwraps to its
 * previousState, and any other state is wrapped. Applying it twice therefore returns the starting
 * state.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private object ToggleAcceptAgreement : (CmSitesViewModel.State) -> CmSitesViewModel.State {
    override fun invoke(state: CmSitesViewModel.State): CmSitesViewModel.State {
        return when (state) {
            is CmSitesViewModel.State.AcceptDataProcessingAgreement -> state.previousState
            else -> CmSitesViewModel.State.AcceptDataProcessingAgreement(state)
        }
    }
}
