/*
 * Moves a firestop status item back by handing the change callback a copy whose value is the
 * previous status's enum name.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class StatusItemPreviousStatusAction(private val previousStatus: CdFirestopDocumentStatus, private val onSectionItemChanged: (CmcdSectionItem) -> Unit, private val cdFirestopProductsItem: CmcdSectionItem.CdFirestopStatusItem) {
    operator fun invoke(){
        // The previous status is non-null, so the callback always runs, unlike the forward action.
        onSectionItemChanged(
            cdFirestopProductsItem.copy(value = previousStatus.name)
        )
        }
}
