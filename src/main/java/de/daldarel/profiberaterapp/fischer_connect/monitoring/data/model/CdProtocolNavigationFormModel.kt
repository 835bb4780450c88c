/*
 * Holds one navigation form entry for Moshi to parse: a title, a description that defaults to
 * null, a parameter, an action string and a sub-view menu.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdProtocolNavigationFormModel(
    val title: String,
    val description: String? = null,
    val parameter: CdProtocolNavigationParameterModel,
    val action: String,
    val subView: CdProtocolNavigationMenuModel
)
