/*
 * Responds to a picked picture by reporting a copy of the stored picture item, with selected set
 * to true, to the change callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class CdPictureItemPicked(
    private val onSectionItemChanged: (CmcdSectionItem) -> Unit,
    private val cdPictureItem: CmcdSectionItem.CdPictureItem,
) : (Int, Uri) -> Unit {
    override fun invoke(
        arrayIndex: Int,
        uri: Uri,
    ) {
        onSectionItemChanged(cdPictureItem.copy(selected = true))
    }
}
