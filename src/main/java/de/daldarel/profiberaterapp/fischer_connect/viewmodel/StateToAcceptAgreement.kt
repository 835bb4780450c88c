package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.State

// Toggles the agreement screen: leaves it if shown, otherwise opens it on top of the current state.
internal object StateToAcceptAgreement : (State) -> State {
    /**
     * Applying this twice returns the original state, because the wrapped state is kept as
     * previousState.
     */
    override fun invoke(state: State): State = when (state) {
        is State.AcceptDataProcessingAgreement -> state.previousState
        else -> State.AcceptDataProcessingAgreement(previousState = state)
    }
}
