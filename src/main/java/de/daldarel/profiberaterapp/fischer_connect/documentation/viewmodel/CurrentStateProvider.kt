/*
 * Wraps a state in a no-argument function that returns that same instance, unchanged, on every
 * call.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

private class CurrentStateProvider(private val state: State) : () -> State {
    override fun invoke(): State =
        state
}
