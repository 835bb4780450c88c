/*
 * Holds one reading: a Long timestamp plus a Double percent and a Double temperature, all
 * required.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValueModel(
    val timestamp: Long,
    val percent: Double,
    val temperature: Double
)
