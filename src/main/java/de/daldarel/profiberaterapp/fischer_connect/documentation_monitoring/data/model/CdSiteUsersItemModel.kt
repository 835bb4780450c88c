/*
 * Holds one site user record read from JSON with Moshi; only name may be null or absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdSiteUsersItemModel(
    val id: Long,
    val email: String,
    val name: String?,
    val role: String,
    val modifiedBy: String,
    val modifiedAt: Long
)
