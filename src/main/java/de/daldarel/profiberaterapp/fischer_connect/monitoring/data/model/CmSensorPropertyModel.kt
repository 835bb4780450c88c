/*
 * One sensor property with required type, label and optional flag, and nullable value, reported
 * and enums.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorPropertyModel(
    val type: String,
    val label: String,
    val value: String?,
    val reported: String?,
    val optional: Boolean,
    val enums: List<CmSensorPropertyEnumModel>?
)
