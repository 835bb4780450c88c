/*
 * A no-argument function that returns the state it captured, unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

private class ReturnCurrentState(private val state: CmSitesViewModel.State) : () -> CmSitesViewModel.State {
    override fun invoke(): CmSitesViewModel.State = state
}
