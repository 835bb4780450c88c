package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Toggling twice restores the original: the agreement state unwraps to previousState, and any
 * other state gets wrapped.
 */
internal object ToggleAgreementState : (SensorAnchorViewModel.State) -> SensorAnchorViewModel.State {
    override fun invoke(state: SensorAnchorViewModel.State): SensorAnchorViewModel.State =
        when (state) {
            is SensorAnchorViewModel.State.AcceptDataProcessingAgreement -> state.previousState
            else ->
                SensorAnchorViewModel.State
                    .AcceptDataProcessingAgreement(previousState = state)
        }
}
