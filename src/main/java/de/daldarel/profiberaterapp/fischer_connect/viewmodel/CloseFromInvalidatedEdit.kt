/*
 * Yields a Close state with the captured site state's data, ignoring which subtype it is.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class CloseFromInvalidatedEdit(
    private val state: EditSiteViewModel.State,
) : () -> EditSiteViewModel.State.Close {
    override fun invoke(): EditSiteViewModel.State.Close {
        return EditSiteViewModel.State.Close(state.data)
    }
}
