/*
 * Switches a state into or out of the data-processing agreement prompt while keeping the state it
 * wraps.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Function object toggling between [AreaViewModel.State.AcceptDataProcessingAgreement] and its previous state.
 */
internal object ToggleAgreement : (AreaViewModel.State) -> AreaViewModel.State {
    override fun invoke(current: AreaViewModel.State): AreaViewModel.State =
        if (current is AreaViewModel.State.AcceptDataProcessingAgreement) {
            // This unwraps exactly one level and returns the stored previous state as is.
            current.previousState
        } else {
            // Any other state, e.g. Load, becomes the wrapped previousState, so toggling twice
            // gives back that same Load.
            AreaViewModel.State.AcceptDataProcessingAgreement(current)
        }
}
