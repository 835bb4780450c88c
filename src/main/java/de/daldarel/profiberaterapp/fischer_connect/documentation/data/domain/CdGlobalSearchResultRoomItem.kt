/*
 * Describes a room hit in the global search, with the ids and names of the site and area that
 * contain it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId

import kotlinx.parcelize.Parcelize

/**
 * Unlike the document item, every field here is non-null. Equality is by reference.
 */
@Parcelize
class CdGlobalSearchResultRoomItem(
    val id: RoomId,
    val name: Name,
    val siteId: SiteId,
    val siteName: Name,
    val areaId: AreaId,
    val areaName: Name
) : Parcelable, CdGlobalSearchResultItem
