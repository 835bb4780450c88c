/*
 * Returns the held state unchanged each time it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private class SameState(private val state: CmEditSiteViewModel.State) : () -> CmEditSiteViewModel.State {
    override fun invoke(): CmEditSiteViewModel.State {
        return state
    }
}
