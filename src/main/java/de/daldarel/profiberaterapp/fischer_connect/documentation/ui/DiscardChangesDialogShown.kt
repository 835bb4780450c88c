/*
 * Answers, from the state captured at construction, whether that state is the discard-changes
 * dialog; later state changes are not seen.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel

internal class DiscardChangesDialogShown(
    private val state: CdEditSiteViewModel.State
) : () -> Boolean {
    override fun invoke(): Boolean = state is CdEditSiteViewModel.State.DiscardChangesDialog
}
