/*
 * Returns the captured state itself on every call, so applying it changes nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.State

internal class StateIdentity(
    private val state: State
) : () -> State {
    override fun invoke(): State = state
}
