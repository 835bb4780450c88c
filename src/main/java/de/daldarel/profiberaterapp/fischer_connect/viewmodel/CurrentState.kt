package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Function object returning the captured [AreaViewModel.State] unchanged.
 */
internal class CurrentState(private val state: AreaViewModel.State) : () -> AreaViewModel.State {
    /**
     * Returns the state captured at construction, never one read at call time.
     */
    override fun invoke(): AreaViewModel.State =
        state
}
