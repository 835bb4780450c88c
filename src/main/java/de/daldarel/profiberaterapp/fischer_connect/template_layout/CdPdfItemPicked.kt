/*
 * Stores a picked PDF's Uri, as a string, as the item's value. A null Uri triggers no change
 * callback, so the item stays as it was.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class CdPdfItemPicked(
    private val onSectionItemChanged: (CmcdSectionItem) -> Unit,
    private val item: CmcdSectionItem.CdPdfItem,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        when (uri) {
            null -> Unit
            else -> onSectionItemChanged(item.copy(value = uri.toString()))
        }
    }
}
