/*
 * Picks the state to go back to when leaving the current one: the wrapped previous state if there
 * is one, otherwise a reload.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition

private class ResolvePreviousState(
    private val state: CdSiteViewModel.State,
) : (CdSiteViewModel.State) -> CdSiteViewModel.State {
    override fun invoke(current: CdSiteViewModel.State): CdSiteViewModel.State {
        return when (current) {
            is CdSiteViewModel.State.AcceptDataProcessingAgreement -> current.previousState
            is CdSiteViewModel.State.InvalidatedAccessToken -> current.previousState
            // Reload the content, scrolled back to the top
            else -> CdSiteViewModel.State.LoadContent(state.data.copy(scrollPosition = ScrollPosition.FirstPosition))
        }
    }
}
