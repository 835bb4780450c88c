package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data-Klasse für die API-Responses einer Chat-Session
 */
@JsonClass(generateAdapter = true)
data class ChatSession(
    @Json(name = "@type") val type: String,
    val start: String,
    val end: String?,
    val messages: List<ChatMessage>
)
