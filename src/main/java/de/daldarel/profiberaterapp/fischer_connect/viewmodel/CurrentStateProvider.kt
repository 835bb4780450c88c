/*
 * Wraps a fixed state as a no-argument supplier that returns that same state on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State

internal class CurrentStateProvider(
    private val state: State
) : () -> State {

    override fun invoke(): State = state
}
