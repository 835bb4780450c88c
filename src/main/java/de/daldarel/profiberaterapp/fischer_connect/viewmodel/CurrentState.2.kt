package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel.State

private class CurrentState(
    private val state: State,
) : () -> State {
    /**
     * Returns the state captured at construction, not the state current at invocation.
     */
    override fun invoke(): State = state
}
