/*
 * Holds one site summary: hasPicture, lastModifiedAt, lastModifiedBy, name, role and siteId are
 * non-null, while siteAddress and the five counts may be null. Here lastModifiedAt is typed as a
 * Date.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SiteSummaryItemModel(
    val hasPicture: Boolean,
    val lastModifiedAt: Date,
    val lastModifiedBy: String,
    val name: String,
    val role: String,
    val siteAddress: SiteAddressModel?,
    val siteId: Long,
    val assemblyProtocols: Int?,
    val firestopLabels: Int?,
    val identifiableProducts: Int?,
    val iotBoxes: Int?,
    val digitalWashers: Int?
)
