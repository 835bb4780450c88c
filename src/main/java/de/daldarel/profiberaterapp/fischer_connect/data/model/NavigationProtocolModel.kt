/*
 * Pairs a required kind string with an optional list of article numbers.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavigationProtocolModel(
    val articleNumbers: List<String>?,
    val kind: String
)
