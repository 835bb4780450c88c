/*
 * Holds five non-null unit strings for temperature, force, length, torque and percent, read from
 * and written to JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmUnitsModel(
    val temperature: String,
    val force: String,
    val length: String,
    val torque: String,
    val percent: String,
)
