/*
 * Holds one participant record; its generated adapter requires every field, with no null allowed.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParticipantModel(
    val emailAddress: String,
    val grantedAt: Long,
    val participantId: Long,
    val role: String,
    val userName: String,
)
