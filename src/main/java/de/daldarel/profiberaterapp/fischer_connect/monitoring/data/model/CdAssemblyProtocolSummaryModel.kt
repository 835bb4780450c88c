/*
 * Moshi-parsed summary that pairs a siteRole string with a list of summary items.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdAssemblyProtocolSummaryModel(
    val siteRole: String,
    val items: List<CdAssemblyProtocolSummaryItemModel>
)
