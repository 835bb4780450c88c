/*
 * Each call builds a GoToRoot state carrying the data of the state given at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class GoToRootFromState(
    private val state: SensorDiscViewModel.State
) : () -> SensorDiscViewModel.State {

    override fun invoke(): SensorDiscViewModel.State {
        return SensorDiscViewModel.State.GoToRoot(state.data)
    }
}
