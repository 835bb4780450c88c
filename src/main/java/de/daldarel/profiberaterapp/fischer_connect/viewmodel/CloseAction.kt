/*
 * Builds a Close state that carries over the captured site state's data, whatever subtype that
 * state is.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class CloseAction(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.Close {
    override fun invoke(): EditSiteViewModel.State.Close {
        return EditSiteViewModel.State.Close(state.data)
    }
}
