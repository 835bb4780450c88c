/*
 * Wraps a state in a no-argument function that yields Close carrying that state's data.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private class CloseWithData(private val state: CmSitesViewModel.State) : () -> CmSitesViewModel.State {
    override fun invoke(): CmSitesViewModel.State = CmSitesViewModel.State.Close(state.data)
}
