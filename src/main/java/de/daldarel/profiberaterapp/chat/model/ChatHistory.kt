/*
 * Holds a chat history JSON object: a "@type" tag plus its list of sessions.
 */
package de.daldarel.profiberaterapp.chat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatHistory(
    @Json(name = "@type") val type: String,
    val sessions: List<ChatSession>
)
