/*
 * Holds one area's id and name, its site name and role, an optional planId, and creation and
 * last-modification stamps.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class CmAreaModel(
    val id: String,
    val name: String,
    val siteName: String,
    val planId: String?,
    val siteRole: String,
    val createdAt: Long,
    val createdBy: String,
    val lastModifiedAt: Long,
    val lastModifiedBy: String
)
