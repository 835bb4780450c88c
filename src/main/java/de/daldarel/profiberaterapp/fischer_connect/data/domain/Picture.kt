/*
 * Holds raw image bytes together with their MIME type in one parcelable data class.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import de.pelnora.common.util.MimeType
import kotlinx.parcelize.Parcelize

@Parcelize
data class Picture(val mimeType: MimeType, val byteArray: ByteArray) : Parcelable
