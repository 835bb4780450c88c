package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * A geo coordinate as the server sends it.
 */
@JsonClass(generateAdapter = false)
data class CmcdGeoCoordinateModel(val latitude: Double, val longitude: Double)
