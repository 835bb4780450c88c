/*
 * Builds a GoToRoot state that carries over the held state's data unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private class GoToRootFromState(private val state: CmEditSiteViewModel.State) : () -> CmEditSiteViewModel.State {
    override fun invoke(): CmEditSiteViewModel.State {
        return CmEditSiteViewModel.State.GoToRoot(state.data)
    }
}
