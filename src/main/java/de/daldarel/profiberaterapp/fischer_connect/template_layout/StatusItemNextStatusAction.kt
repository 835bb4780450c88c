/*
 * Moves a firestop status item forward by passing a copy of it, with the next status's name as
 * value, to the change callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class StatusItemNextStatusAction(private val nextStatus: CdFirestopDocumentStatus?, private val onSectionItemChanged: (CmcdSectionItem) -> Unit, private val cdFirestopProductsItem: CmcdSectionItem.CdFirestopStatusItem) {
    operator fun invoke(){
         // A null `nextStatus` skips the callback, so the item stays as it is. The copy leaves the
         // original item unchanged.
         nextStatus?.let {
             onSectionItemChanged(
                 cdFirestopProductsItem.copy(value = it.name)
             )
         }
        }
}
