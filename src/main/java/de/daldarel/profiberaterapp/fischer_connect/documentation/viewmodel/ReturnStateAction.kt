/*
 * Wraps one fixed state as a no-argument function that always returns it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private class ReturnStateAction(
    private val state: CdSiteViewModel.State,
) : () -> CdSiteViewModel.State {
    override fun invoke(): CdSiteViewModel.State {
        return state
    }
}
