/*
 * Holds a required email address and role, both as non-null strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateParticipantModel(
  val emailAddress: String,
  val role: String
)
