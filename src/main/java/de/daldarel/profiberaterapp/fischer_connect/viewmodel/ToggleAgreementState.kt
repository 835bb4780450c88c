/*
 * Toggles the data processing agreement prompt for the gateway and sensor anchor flows: showing it
 * wraps the current state, and hiding it restores that saved state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State.AcceptDataProcessingAgreement

internal object ToggleAgreementState : (State) -> State {

    override fun invoke(state: State): State =
        if (state is AcceptDataProcessingAgreement) {
            // Closing the prompt returns exactly the state saved when it opened.
            state.previousState
        } else {
            // Any other state becomes the saved state, so toggling twice from a state S yields S
            // again.
            AcceptDataProcessingAgreement(state)
        }
}

internal object SensorAnchorToggleAgreementState : (SensorAnchorViewModel.State) -> SensorAnchorViewModel.State {
    override fun invoke(state: SensorAnchorViewModel.State): SensorAnchorViewModel.State =
        when (state) {
            is SensorAnchorViewModel.State.AcceptDataProcessingAgreement -> state.previousState
            else ->
                SensorAnchorViewModel.State
                    .AcceptDataProcessingAgreement(previousState = state)
        }
}
