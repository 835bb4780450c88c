package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

/**
 * Produces GoToRoot keeping only the captured state's data, not its kind.
 */
private class GoToRootAction(private val state: State) : () -> State {
    override fun invoke(): State =
        State.GoToRoot(state.data)
}
