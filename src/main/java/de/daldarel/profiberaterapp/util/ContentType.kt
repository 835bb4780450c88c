/*
 * Parcelable type/subtype pair; the secondary constructor copies both from an OkHttp MediaType,
 * leaving its parameters behind.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import okhttp3.MediaType

@Parcelize
data class ContentType(
    val type: String,
    val subtype: String
) : Parcelable {
    constructor(mediaType: MediaType): this(mediaType.type, mediaType.subtype)
}
