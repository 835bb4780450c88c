/*
 * Immutable data holder for one user-input entry that Moshi converts to and from JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInputModel(
	val action: String,
	val description: String,
	val parameter: IdLabelParameterModel,
	val subView: SubViewModel?,
	val title: String
)
