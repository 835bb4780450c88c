/*
 * Property description: required type and label, a nullable value without a default, and reported,
 * optional (default true) and enum choices.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PropertyModel(
        val type: String,
        val label: String,
        val value: String?,
        val reported: String? = null,
        val optional: Boolean = true,
        val enums: List<PropertyEnumModel>? = null,
)
