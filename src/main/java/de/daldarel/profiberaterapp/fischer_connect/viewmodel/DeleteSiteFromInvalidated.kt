/*
 * Builds a DeleteSite state from an invalidated-token state, using its own data and the page state
 * of the state it wraps.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class DeleteSiteFromInvalidated(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.DeleteSite {
    override fun invoke(): EditSiteViewModel.State.DeleteSite {
        // Both casts must hold: the state must be InvalidatedAccessToken and its previousState
        // must be Edit, or ClassCastException is thrown.
        return EditSiteViewModel.State.DeleteSite(
            state.data, (state as EditSiteViewModel.State.InvalidatedAccessToken).previousState.let { it as EditSiteViewModel.State.Edit }.pageState,
        )
    }
}
