/*
 * Moshi model for a JSON object whose optional "Media" key holds a list of MediaInfo.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AssemblyMedia(@Json(name = "Media") val media: List<MediaInfo>?)
