/*
 * Routes a click on a section item: picture items become UI events for the view model, and every
 * other kind goes to the item-changed callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.ColumnScope

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Event

internal class SectionItemClickAction(
    private val onEvent: (Event) -> Unit,
    private val columnScope: ColumnScope,
    private val onSectionItemChanged: (CmcdSectionItem) -> Unit
): (CmcdSectionItem) -> Unit {

    override fun invoke(sectionItem: CmcdSectionItem) = when (sectionItem) {
        is CmcdSectionItem.CdPictureItem -> {
            if (sectionItem.selected) {
                // A selected picture is sent as a copy with the flag cleared, so the event carries
                // an unselected item.
                onEvent(Event.Ui.ShowOrDeletePicture(sectionItem.copy(selected = false)))
            } else {
                onEvent(Event.Ui.AddPicture(sectionItem))
            }
        }
        is CmcdSectionItem.CdPicturesItem -> {
            // A non-null index sends show-or-delete for that picture; a null index means none is
            // selected, so add pictures is sent.
            sectionItem.selectedIndex?.let {
                onEvent(Event.Ui.ShowOrDeletePictures(sectionItem, it))
            } ?: onEvent(Event.Ui.AddPictures(sectionItem))
        }
        else -> onSectionItemChanged(sectionItem)
    }

}
