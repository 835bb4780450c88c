/*
 * Holds access and ID tokens from JSON keys AccessToken and IdToken; IsIdsSession is false when
 * absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartUser(
    @Json(name = "AccessToken") val accessToken: String,
    @Json(name = "IdToken") val idToken: String,
    @Json(name = "IsIdsSession") val isIdsSession: Boolean = false,
)
