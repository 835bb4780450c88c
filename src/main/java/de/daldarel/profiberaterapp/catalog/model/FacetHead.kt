/*
 * Describes one facet as read from JSON through a Moshi-generated adapter: its id, an optional
 * name and unit, an optional attribute array and a sort order.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class FacetHead(
    @Json(name = "FilterId") val filterId: String,
    @Json(name = "FilterName") val displayName: String?,
    @Json(name = "Unit") val unit: String?,
    @Json(name = "Attributes") val attributes: Array<FacetAttribute>?,
    @Json(name = "SortOrder") val sortOrder: Int,
) : Parcelable
