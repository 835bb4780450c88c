/*
 * Chooses the next state: it returns the saved previous state when leaving the agreement prompt or
 * an invalidated-token state, and otherwise restarts loading.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class PreviousOrLoadState(private val state: SensorAnchorViewModel.State) :
    (SensorAnchorViewModel.State) -> SensorAnchorViewModel.State {

    /**
     * Load is built from the constructor's state data, not from current.
     */
    override fun invoke(current: SensorAnchorViewModel.State): SensorAnchorViewModel.State =
        when {
            current is SensorAnchorViewModel.State.AcceptDataProcessingAgreement ->
                current.previousState
            current is SensorAnchorViewModel.State.InvalidatedAccessToken ->
                current.previousState
            else ->
                SensorAnchorViewModel.State.Load(state.data)
        }
}
