/*
 * Builds a GoToRoot site state that keeps the captured state's data, for any subtype of that
 * state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class GoToRootSiteAction(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.GoToRoot {
    override fun invoke(): EditSiteViewModel.State.GoToRoot {
        return EditSiteViewModel.State.GoToRoot(state.data)
    }
}
