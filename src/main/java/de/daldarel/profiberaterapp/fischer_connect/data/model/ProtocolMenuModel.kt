/*
 * Wraps the navigation menu read from a protocol's "menu" key.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProtocolMenuModel(val menu: NavigationMenuModel)
