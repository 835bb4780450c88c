/*
 * Holds one room's data for a list row. It implements ListItem with its firestop and last-change
 * values and its name. It is parcelable, so it can be put into a Bundle or Intent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.ListItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class CdRoomListItem(
    val id: RoomId,
    val name: Name,
    val planId: PlanId?,
    override val firestopInitial: FirestopInitial,
    override val firestopInstalled: FirestopInstalled,
    override val firestopChecked: FirestopChecked,
    val createdAt: CreatedAt,
    val createdBy: CreatedBy,
    override val lastModifiedAt: LastModifiedAt,
    override val lastModifiedBy: LastModifiedBy
) : Parcelable, ListItem {
    /**
     * Returns the name property to callers that see this object only as a ListItem.
     */
    override fun name(): Name = name
}
