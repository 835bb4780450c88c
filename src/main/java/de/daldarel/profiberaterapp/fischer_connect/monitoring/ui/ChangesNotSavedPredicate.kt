package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

/**
 * Determine if the changes-not-saved dialog is to be shown
 */
internal class ChangesNotSavedPredicate(
    private val state: CmEditSiteViewModel.State)
    : () -> Boolean {
    /**
     * Checks the state captured at construction, not any later state.
     */
    override fun invoke() =
        state is CmEditSiteViewModel.State.ChangesNotSavedDialog
}
