/*
 * Builds a function that yields a DeleteSite state, carrying over only the data of the captured
 * state.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

private class DeleteSiteOther(private val state: State) : () -> State {
    override fun invoke(): State =
        State.DeleteSite(state.data)
}
