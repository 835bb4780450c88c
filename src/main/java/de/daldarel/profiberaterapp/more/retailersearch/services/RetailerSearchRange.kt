/*
 * Decoded JSON object with a minimum, a maximum, a unit string and nearby retailers. When
 * "NearbyRetailers" is absent, the Kotlin default of an empty list is used.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RetailerSearchRange(
    @Json(name = "Minimum")
    val minimum: Int,
    @Json(name = "Maximum")
    val maximum: Int,
    @Json(name = "Unit")
    val unit: String,
    @Json(name = "NearbyRetailers")
    val retailers: List<MatchingRetailer> = listOf()
)
