/*
 * Pairs a String id with a String label, neither of them nullable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdLabelParameterModel(
    val id: String,
    val label: String,
)
