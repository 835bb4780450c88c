/*
 * Summarizes one room in a list: an id, a name, an optional planId, three counts and last-change
 * details.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

class CmRoomListItemModel(
    val id: String,
    val name: String,
    val planId: String?,
    val protocols: Int,
    val gateways: Int,
    val discs: Int,
    val lastModifiedAt: Long,
    val lastModifiedBy: String
)
