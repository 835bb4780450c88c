/*
 * Picks the next site state: an agreement prompt or an invalidated-token state unwraps to its
 * previous state, and anything else becomes Load.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class ResolveSiteLoadState(
    private val state: EditSiteViewModel.State,
) : (EditSiteViewModel.State) -> EditSiteViewModel.State {
    override fun invoke(
        it: EditSiteViewModel.State,
    ): EditSiteViewModel.State {
        // The Load fallback uses the captured state's data rather than that of the argument.
        return when (it) {
            is EditSiteViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            is EditSiteViewModel.State.InvalidatedAccessToken -> it.previousState
            else -> EditSiteViewModel.State.Load(
                state.data,
            )
        }
    }
}
