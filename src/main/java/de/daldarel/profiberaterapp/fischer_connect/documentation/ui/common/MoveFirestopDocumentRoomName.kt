/*
 * Turns a site hierarchy room into its label text by unwrapping the string value of its name.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyRoom

internal object MoveFirestopDocumentRoomName : (CmcdSiteHierarchyRoom) -> String {
    override fun invoke(room: CmcdSiteHierarchyRoom) = room.name.value
}
