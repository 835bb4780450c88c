package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * A point on an area plan as the server sends it.
 */
@JsonClass(generateAdapter = true)
data class CmcdPlanLocationModel(val x: Double, val y: Double)
