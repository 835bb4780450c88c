/*
 * Wraps a CartUser read from the JSON key User, which is required.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartUserWrapper(
    @Json(name = "User") val cartUser: CartUser,
)
