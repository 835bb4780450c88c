/*
 * Wraps one required list of PropertyModel; Moshi generates its JSON adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateObjectModel(
    val properties: List<PropertyModel>
)
