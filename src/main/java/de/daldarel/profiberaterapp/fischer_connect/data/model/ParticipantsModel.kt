/*
 * Wraps the participant list under a single participants key.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParticipantsModel(
    val participants: List<ParticipantModel>
)
