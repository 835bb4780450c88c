package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Function object for mapping the current state to its previous state or to
 * [AreaViewModel.State.Load] depending on the current condition.
 */
internal class RestorePreviousState(private val state: AreaViewModel.State) : (AreaViewModel.State) -> AreaViewModel.State {
    /**
     * Only the two wrapper states unwrap. Any other current state reloads with data from the state
     * captured at construction, not from current.
     */
    override fun invoke(current: AreaViewModel.State): AreaViewModel.State =
        // Determine the state in which to restore or to load from current
        when (current) {
            is AreaViewModel.State.AcceptDataProcessingAgreement -> current.previousState
            is AreaViewModel.State.InvalidatedAccessToken      -> current.previousState
            else                                               -> AreaViewModel.State.Load(state.data)
        }
}
