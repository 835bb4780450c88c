/*
 * Passes the picture item it was built with, unchanged, to the change callback each time it is
 * invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class CdPictureItemChanged(
    private val onSectionItemChanged: (CmcdSectionItem) -> Unit,
    private val cdPictureItem: CmcdSectionItem.CdPictureItem,
) : () -> Unit {
    override fun invoke() {
        onSectionItemChanged(cdPictureItem)
    }
}
