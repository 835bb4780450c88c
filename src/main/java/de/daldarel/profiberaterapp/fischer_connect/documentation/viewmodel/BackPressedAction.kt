/*
 * Builds a function that moves to OnBackPressed, keeping only the data of the state given at
 * construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

private class BackPressedAction(private val state: State) : () -> State {
    override fun invoke(): State =
        State.OnBackPressed(data = state.data)
}
