/*
 * Wraps the event callback as a no-argument function that sends the delete-picture UI event each
 * time it runs.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

internal class DeletePictureAction(private val onEvent: (CmEditSiteViewModel.Event) -> Unit) : () -> Unit {
  override fun invoke() {
    onEvent(CmEditSiteViewModel.Event.Ui.DeletePicture)
  }
}
