/*
 * Builds an OnBackPressed state from the captured state's data and page state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class OnBackPressedAction(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.OnBackPressed {
    override fun invoke(): EditSiteViewModel.State.OnBackPressed {
        // Only an Edit state passes this cast, and any other subtype throws ClassCastException.
        return EditSiteViewModel.State.OnBackPressed(state.data, (state as EditSiteViewModel.State.Edit).pageState)
    }
}
