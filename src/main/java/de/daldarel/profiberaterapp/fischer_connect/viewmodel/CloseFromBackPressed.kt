/*
 * Turns any captured site state into a Close state with the same data, without checking its
 * subtype.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class CloseFromBackPressed(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.Close {
    override fun invoke(): EditSiteViewModel.State.Close {
        return EditSiteViewModel.State.Close(state.data)
    }
}
