/*
 * Builds a function that yields a Close state, carrying over only the captured state's data.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

private class CloseAction(private val state: State) : () -> State {
    override fun invoke(): State =
        State.Close(state.data)
}
