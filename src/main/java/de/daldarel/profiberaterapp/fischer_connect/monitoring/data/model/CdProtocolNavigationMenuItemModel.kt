/*
 * Holds one navigation menu entry; only title, symbol and action are required, and description is
 * the sole parameter with a default.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdProtocolNavigationMenuItemModel(
    val title: String,
    val description: String? = null,
    val symbol: String,
    val action: String,
    val protocol: CdProtocolNavigationProtocolModel?,
    val protocols: List<CdProtocolNavigationProtocolModel>?,
    val subView: CdProtocolNavigationMenuModel?,
    val userInput: CdProtocolNavigationFormModel?
)
