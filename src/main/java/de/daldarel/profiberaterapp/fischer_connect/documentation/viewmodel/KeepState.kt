/*
 * Supplies the state given at construction unchanged whenever it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

internal class KeepState(private val state: CdSitesViewModel.State) : () -> CdSitesViewModel.State {
    override fun invoke() = state
}
