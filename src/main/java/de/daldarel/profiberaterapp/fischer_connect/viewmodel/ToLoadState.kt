/*
 * Unwraps agreement or invalidated-token states to their previous state. For any other argument it
 * returns Load built from the constructor's current data.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditAreaViewModel.State

class ToLoadState(
    val current: State
) : (State) -> State {
    override fun invoke(state: State): State = when (state) {
        is State.AcceptDataProcessingAgreement -> state.previousState
        is State.InvalidatedAccessToken -> state.previousState
        else -> State.Load(data = current.data)
    }
}
