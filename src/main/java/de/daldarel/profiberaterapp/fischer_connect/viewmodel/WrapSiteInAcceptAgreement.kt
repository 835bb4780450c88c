/*
 * Toggles the agreement prompt around a site state: a prompt unwraps to its previous state, and
 * any other state is wrapped in a new prompt.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private object WrapSiteInAcceptAgreement : (EditSiteViewModel.State) -> EditSiteViewModel.State {
    override fun invoke(
        state: EditSiteViewModel.State,
    ): EditSiteViewModel.State {
        return when (state) {
            is EditSiteViewModel.State.AcceptDataProcessingAgreement -> {
                state.previousState
            }
            else -> {
                // For example, applying this twice to an Edit state gives back that same Edit
                // state.
                EditSiteViewModel.State.AcceptDataProcessingAgreement(state)
            }
        }
    }
}
