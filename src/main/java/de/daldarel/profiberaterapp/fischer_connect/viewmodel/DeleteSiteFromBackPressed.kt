/*
 * Builds a DeleteSite state from the captured state's data and page state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class DeleteSiteFromBackPressed(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.DeleteSite {
    override fun invoke(): EditSiteViewModel.State.DeleteSite {
        // Only an OnBackPressed state passes this cast, and any other subtype throws
        // ClassCastException.
        return EditSiteViewModel.State.DeleteSite(state.data, (state as EditSiteViewModel.State.OnBackPressed).pageState)
    }
}
