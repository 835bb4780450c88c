/*
 * Holds agent availability read from JSON, with its type tag under the "@type" key.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgentAvailability(
    @Json(name = "@type") val type: String,
    val numAvailableAgents: Int,
    val serviceTime: Boolean,
    val localizedServiceTimeMessage: String
)
