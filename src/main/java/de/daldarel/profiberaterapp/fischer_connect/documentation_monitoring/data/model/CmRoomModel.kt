/*
 * Describes one room with its area name, optional planId, site role and last-change details.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

class CmRoomModel(
    val id: String,
    val name: String,
    val areaName: String,
    val planId: String?,
    val siteRole: String,
    val lastModifiedAt: Long,
    val lastModifiedBy: String
)
