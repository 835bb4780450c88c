/*
 * Wraps a captured area or chart state in a zero-argument function that hands it back unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Function object returning the captured [AreaViewModel.State] unchanged.
 */
internal class CurrentState(private val state: AreaViewModel.State) : () -> AreaViewModel.State {
    /**
     * Returns the reference captured at construction rather than reading any newer state.
     */
    override fun invoke(): AreaViewModel.State =
        state
}

private class ChartCurrentState(
    private val state: ChartViewModel.State,
) : () -> ChartViewModel.State {
    override fun invoke(): ChartViewModel.State = state
}
