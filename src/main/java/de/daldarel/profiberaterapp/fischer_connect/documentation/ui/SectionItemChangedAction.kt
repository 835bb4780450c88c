/*
 * Adapts an event callback into a one-argument action that wraps each changed section item in a
 * data event and forwards it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

internal class SectionItemChangedAction(
    private val onEvent: (CdEditSiteViewModel.Event) -> Unit
) : (CmcdSectionItem) -> Unit {
    /**
     * The item goes into SectionItemChanged unchanged.
     */
    override fun invoke(item: CmcdSectionItem) = onEvent(CdEditSiteViewModel.Event.Data.SectionItemChanged(item))
}
