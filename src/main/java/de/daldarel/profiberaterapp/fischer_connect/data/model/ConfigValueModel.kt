/*
 * Describes a configuration value by a mutable id and name, plus an optional description, image,
 * hint and parameter list.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConfigValueModel(
    var id: String,
    var name: String,
    val description: String? = null,
    val image: String? = null,
    val hint: String? = null,
    val arguments: List<ItemModel.ParameterModel>? = null
)
