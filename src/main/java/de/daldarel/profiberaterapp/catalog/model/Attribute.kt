/*
 * Parcelable Moshi model for an attribute read from "Key", "Value" and an optional "Name"; only
 * Name may be null.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Attribute(
        @Json(name = "Name") val name: String?,
        @Json(name = "Value") val value: String,
        @Json(name = "Key") val key: String
): Parcelable
