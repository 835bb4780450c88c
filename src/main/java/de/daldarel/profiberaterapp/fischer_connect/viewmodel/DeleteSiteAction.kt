/*
 * Builds a DeleteSite state from the captured state's data and page state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class DeleteSiteAction(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.DeleteSite {
    override fun invoke(): EditSiteViewModel.State.DeleteSite {
        // The cast requires an Edit state, and any other subtype throws ClassCastException.
        return EditSiteViewModel.State.DeleteSite(state.data, (state as EditSiteViewModel.State.Edit).pageState)
    }
}
