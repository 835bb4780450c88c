package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * Navigation menu of an assembly protocol as the backend sends it; all fields are required.
 */
@JsonClass(generateAdapter = true)
class CdProtocolNavigationMenuModel(
    val title: String,
    val subTitle: String,
    val items: List<CdProtocolNavigationMenuItemModel>
)
