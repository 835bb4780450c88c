/*
 * Holds one facet attribute read from JSON by a Moshi-generated adapter; key and value are
 * required, name may be null.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class FacetAttribute(
    @Json(name = "AttributeKey") val key: String,
    @Json(name = "AttributeName") val name: String?,
    @Json(name = "Value") val value: String,
) : Parcelable
