/*
 * Parcelable holding the MIME type that documentContract passes to the picker.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileRequest(
    val fileType: String
) : Parcelable
