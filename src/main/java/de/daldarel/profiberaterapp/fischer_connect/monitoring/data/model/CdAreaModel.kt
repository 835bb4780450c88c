/*
 * Holds the detail form of an area: its name, site name, optional plan reference, site role,
 * archived flag and creation and modification audit fields.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdAreaModel(
    val id: String,
    val name: String,
    val siteName: String,
    val planId: String?,
    val siteRole: String,
    val archived: Boolean,
    val createdAt: Long,
    val createdBy: String,
    val lastModifiedAt: Long,
    val lastModifiedBy: String
)
