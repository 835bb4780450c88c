/*
 * Builds a Close state on demand that carries over the current state's data.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

internal class CloseState(private val state: CdSitesViewModel.State) : () -> CdSitesViewModel.State {
    override fun invoke(): CdSitesViewModel.State {
        return CdSitesViewModel.State.Close(state.data)
    }
}
