/*
 * Produces a GoToRoot state on each call, carrying the captured state's data unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.State

internal class StateGoToRoot(
    private val state: State
) : () -> State {
    override fun invoke(): State = State.GoToRoot(data = state.data)
}
