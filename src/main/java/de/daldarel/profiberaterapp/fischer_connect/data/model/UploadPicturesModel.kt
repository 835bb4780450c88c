/*
 * Holds a single integer, pictureNumber, mapped to JSON by Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadPicturesModel(val pictureNumber: Int)
