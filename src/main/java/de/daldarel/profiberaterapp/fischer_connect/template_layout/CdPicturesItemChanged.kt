/*
 * Hands the pictures item captured at construction to a callback that accepts only pictures items,
 * each time it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class CdPicturesItemChanged(
    private val onSectionItemChanged: (CmcdSectionItem.CdPicturesItem) -> Unit,
    private val cdPicturesItem: CmcdSectionItem.CdPicturesItem,
) : () -> Unit {
    override fun invoke() {
        onSectionItemChanged(cdPicturesItem)
    }
}
