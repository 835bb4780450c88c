/*
 * Routes a tapped section item to a view model event. A pictures item either asks to show or
 * delete its selected picture or asks to upload one, and any other item requests a layout change.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

private class SectionItemSelectedAction(
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit,
) : (CmcdSectionItem) -> Unit {

    override fun invoke(item: CmcdSectionItem) {
        when (item) {
            is CmcdSectionItem.CdFirestopPicturesItem -> {
                // No selection maps to -1, which yields no picture and triggers an upload request
                val picture = item.values.getOrNull(item.selectedIndex?.value ?: -1)
                // getOrNull also gives null for an index past the end of values, for example index
                // 3 with three pictures, so that case asks for an upload too.
                if (picture != null) {
                    onEvent(
                        CdEditFirestopDocumentViewModel.Event.Ui.ShowOrDeleteFirestopPictureRequest(
                            item = item,
                            picture = picture
                        )
                    )
                } else {
                    onEvent(
                        CdEditFirestopDocumentViewModel.Event.Ui.UploadFirestopPictureRequest(
                            item = item,
                        )
                    )
                }
            }

            else -> onEvent(
                CdEditFirestopDocumentViewModel.Event.Ui.ChangeLayout(
                    item = item,
                )
            )
        }
    }
}
