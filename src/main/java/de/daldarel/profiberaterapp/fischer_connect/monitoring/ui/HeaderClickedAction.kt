/*
 * Adapts the event callback into a no-argument click handler that sends the header-clicked UI
 * event on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

internal class HeaderClickedAction(private val onEvent: (CmEditSiteViewModel.Event) -> Unit) : () -> Unit {
  override fun invoke() {
    onEvent(CmEditSiteViewModel.Event.Ui.OnHeaderClicked)
  }
}
