/*
 * Pairs a site role with the summaries of its rooms.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

class CmRoomListModel(
    val siteRole: String,
    val rooms: List<CmRoomListItemModel>
)
