/*
 * Holds five nullable unit strings that Moshi reads and writes through UnitsModelJsonAdapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnitsModel(
    val force: String?,
    val length: String?,
    val percent: String?,
    val temperature: String?,
    val torque: String?
)
