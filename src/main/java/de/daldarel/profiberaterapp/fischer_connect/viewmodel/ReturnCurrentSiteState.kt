/*
 * Returns the captured site state itself each time it is invoked, with no copy made.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class ReturnCurrentSiteState(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State {
    override fun invoke(): EditSiteViewModel.State {
        return state
    }
}
