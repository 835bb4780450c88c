/*
 * Holds one site hit of a global search; siteAddress is the only nullable property, and the
 * firestop counts and lastActivityAt are plain numbers.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdGlobalSearchResultSiteItemModel(
    val id: String,
    val name: String,
    val siteAddress: CmcdSiteAddressModel?,
    val hasPicture: Boolean,
    val firestopInitial: Int,
    val firestopInstalled: Int,
    val firestopChecked: Int,
    val role: String,
    val lastActivityAt: Long,
    val lastActivityBy: String
)
