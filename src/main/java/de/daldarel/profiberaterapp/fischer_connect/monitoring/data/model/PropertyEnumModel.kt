/*
 * Option entry for JSON with Moshi: a required label plus value, unit and hint, each defaulting to
 * null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PropertyEnumModel(
        val label: String,
        val value: String? = null,
        val unit: String? = null,
        val hint: String? = null,
)
