package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

/**
 * An object which represents the label and its POI.
 */
@JsonClass(generateAdapter = true)
data class LabelObject(
    val poi: PoiModel?,
    val properties: List<PropertyModel>
)
