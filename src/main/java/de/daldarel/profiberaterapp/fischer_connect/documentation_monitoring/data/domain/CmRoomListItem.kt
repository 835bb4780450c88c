/*
 * Holds one room entry for a list: its id, name, optional plan, protocols, gateways and discs, and
 * who changed it last and when.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import kotlinx.parcelize.Parcelize

/**
 * This is a plain class, not a data class, so equality is by reference, and Parcelize writes its
 * Parcelable code.
 */
@Parcelize
class CmRoomListItem(
    val id: RoomId,
    val name: Name,
    val planId: PlanId?,
    val protocols: Protocols,
    val gateways: Gateways,
    val discs: Discs,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy
) : Parcelable
