/*
 * Carries one room with its area name, optional plan id, site role and last-change data. Code
 * reading planId must handle null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so a room can be passed in a Bundle; each property type must be parcelable.
 */
@Parcelize
class CmRoom(
    val id: RoomId,
    val name: Name,
    val areaName: AreaName,
    val planId: PlanId?,
    val siteRole: CmcdSiteRole,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy
): Parcelable
