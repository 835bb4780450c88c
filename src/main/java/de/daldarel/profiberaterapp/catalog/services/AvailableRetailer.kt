/*
 * Holds one retailer record read from JSON with capitalised keys; only the id may be null, and
 * records can be passed as Parcelable.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class AvailableRetailer(
    @Json(name = "Id")
    val id: String?,
    @Json(name = "UpdatedBy")
    val updatedBy: String,
    @Json(name = "UpdatedAt")
    val updatedAt: String,
) : Parcelable
