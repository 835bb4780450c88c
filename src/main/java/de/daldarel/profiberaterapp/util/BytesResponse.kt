/*
 * Holds downloaded bytes with optional content type, filename and extension, made Parcelable for
 * Android bundles.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BytesResponse(
    val byteArray: ByteArray,
    val contentType: ContentType?,
    val filename: String?,
    val fileExtension: String?
) : Parcelable
