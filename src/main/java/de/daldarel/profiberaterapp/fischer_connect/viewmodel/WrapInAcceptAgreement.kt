/*
 * Toggles the data processing agreement prompt: it wraps a state in AcceptDataProcessingAgreement,
 * or unwraps one back to the state it holds.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private object WrapInAcceptAgreement : (SensorDiscViewModel.State) -> SensorDiscViewModel.State {

    override fun invoke(state: SensorDiscViewModel.State): SensorDiscViewModel.State {
        // Only one layer is removed, so applying this twice to a plain state gives back that same
        // state.
        return if (state is SensorDiscViewModel.State.AcceptDataProcessingAgreement) {
            state.previousState
        } else {
            SensorDiscViewModel.State.AcceptDataProcessingAgreement(state)
        }
    }
}
