/*
 * Builds an OnBackPressed state from an invalidated-token state, keeping its data and taking the
 * page state from the state it wraps.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class OnBackPressedFromInvalidated(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.OnBackPressed {
    override fun invoke(): EditSiteViewModel.State.OnBackPressed {
        // The state must be InvalidatedAccessToken wrapping an Edit state, or a cast throws
        // ClassCastException.
        return EditSiteViewModel.State.OnBackPressed(state.data, (state as EditSiteViewModel.State.InvalidatedAccessToken).previousState.let { it as EditSiteViewModel.State.Edit }.pageState)
    }
}
