package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherMeasurementItemViewModel.State

/**
 * Returns the previous state of an agreement or invalidated token state, load otherwise.
 */
class WasherMeasurementItemViewModelLoadLambda(
    private val state: State,
) : (State) -> State {

    /**
     * s only picks the branch; Load takes its data from the state captured at construction, not
     * from s.
     */
    override fun invoke(s: State): State {
        return when (s) {
            is State.AcceptDataProcessingAgreement -> s.previousState
            is State.InvalidatedAccessToken -> s.previousState
            else -> State.Load(
                data = state.data
            )
        }
    }
}
