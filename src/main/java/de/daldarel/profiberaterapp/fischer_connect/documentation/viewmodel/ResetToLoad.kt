/*
 * Decides the state after a reset. Overlay states return to the state they covered. All other
 * states restart loading from the first scroll position.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition

internal object ResetToLoad : (CdSitesViewModel.State) -> CdSitesViewModel.State {
    override fun invoke(state: CdSitesViewModel.State): CdSitesViewModel.State {
        // Agreement and token overlays are unwound to previousState rather than reloaded.
        return when (state) {
            is CdSitesViewModel.State.AcceptDataProcessingAgreement -> state.previousState
            is CdSitesViewModel.State.InvalidatedAccessToken -> state.previousState
            // Reload the data and scroll back to the top
            else -> state.data.copy(scrollPosition = ScrollPosition.FirstPosition).let { CdSitesViewModel.State.Load(it) }
        }
    }
}
