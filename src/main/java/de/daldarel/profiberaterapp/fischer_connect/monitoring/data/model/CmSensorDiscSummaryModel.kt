/*
 * Holds a site role string and its list of sensor disc summary items, mapped to JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorDiscSummaryModel(
    val siteRole: String,
    val items: List<CmSensorDiscSummaryItemModel>,
)
