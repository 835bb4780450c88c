package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherViewModel.State

/**
 * Returns the previous state of an agreement or invalidated token state, load otherwise.
 */
class WasherViewModelLoadLambda(
    private val state: State,
) : (State) -> State {

    /**
     * s only picks the branch; Load uses the data of the state captured at construction.
     */
    override operator fun invoke(s: State): State {
        return when (s) {
            is State.AcceptDataProcessingAgreement -> s.previousState
            is State.InvalidatedAccessToken -> s.previousState
            else -> State.Load(
                data = state.data
            )
        }
    }
}
