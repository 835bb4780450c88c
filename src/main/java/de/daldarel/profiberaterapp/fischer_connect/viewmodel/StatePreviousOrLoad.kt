/*
 * Leaves an agreement or invalidated-token state by restoring the state it covered; any other
 * current state becomes Load.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.State

internal class StatePreviousOrLoad(
    private val state: State
) : (State) -> State {
    /**
     * The Load data comes from the captured constructor state, not from current.
     */
    override fun invoke(current: State): State = when (current) {
        is State.AcceptDataProcessingAgreement -> current.previousState
        is State.InvalidatedAccessToken -> current.previousState
        else -> State.Load(data = state.data)
    }
}
