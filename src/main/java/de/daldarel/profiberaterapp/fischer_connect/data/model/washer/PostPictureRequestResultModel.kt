/*
 * Carries a single required int, number, for Moshi's generated adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostPictureRequestResultModel(
    val number: Int
)
