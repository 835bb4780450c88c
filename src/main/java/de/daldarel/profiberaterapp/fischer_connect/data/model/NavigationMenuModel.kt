/*
 * A titled menu whose items are NavigationItemModel entries; all three properties are required in
 * JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NavigationMenuModel(
    val title: String,
    val subTitle: String,
    val items: List<NavigationItemModel>
)
