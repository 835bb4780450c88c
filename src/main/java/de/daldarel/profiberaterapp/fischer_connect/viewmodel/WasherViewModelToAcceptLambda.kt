/*
 * Wraps the current state in AcceptDataProcessingAgreement, or unwraps an existing acceptance
 * state back to what it held.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherViewModel.State

/**
 * Switch between accepting and not accepting state.
 */
object WasherViewModelToAcceptLambda : (State) -> State {

    override fun invoke(state: State): State {
        // Example: from a Load state, one call wraps it; a second call returns that same Load
        // object again.
        return when (state) {
            is State.AcceptDataProcessingAgreement -> state.previousState
            else -> State.AcceptDataProcessingAgreement(
                previousState = state
            )
        }
    }
}
