/*
 * Adapts the event callback into a one-argument function that forwards each changed section item
 * to the view model inside an OnLayoutChanged UI event.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

internal class LayoutChangedAction(private val onEvent: (CmEditSiteViewModel.Event) -> Unit) : (CmcdSectionItem) -> Unit {
  override fun invoke(item: CmcdSectionItem) {
    onEvent(CmEditSiteViewModel.Event.Ui.OnLayoutChanged(item))
  }
}
