/*
 * A room list as received: the site role, given once, and for each room its optional plan id,
 * three firestop numbers and its created and last modified fields.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

class CdRoomListModel(
    val siteRole: String,
    val rooms: List<CdRoomListItemModel>
)

class CdRoomListItemModel(
    val id: String,
    val name: String,
    val planId: String?,
    val firestopInitial: Int,
    val firestopInstalled: Int,
    val firestopChecked: Int,
    val createdAt: Long,
    val createdBy: String,
    val lastModifiedAt: Long,
    val lastModifiedBy: String
)
