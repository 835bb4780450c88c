/*
 * Sensor enum option: label is required; value, unit and hint default to null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorPropertyEnumModel(
    val label: String,
    val value: String? = null,
    val unit: String? = null,
    val hint: String? = null
)
