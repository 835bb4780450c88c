/*
 * Pairs a display label with an optional underlying value for JSON mapping.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnumValueModel(
    val displayName: String,
    val value: String?
)
