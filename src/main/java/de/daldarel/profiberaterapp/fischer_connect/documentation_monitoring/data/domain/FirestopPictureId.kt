/*
 * Parcelable String id that can also build its own picture URL.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class FirestopPictureId(val value: String) : Parcelable {
    /**
     * The value is appended as is, so "p1" gives a URL ending in /pictures/p1.
     */
    fun toUrl(): String = "https://api.toolmaker.example/profiapp/v1/cd/firestop/pictures/$value"
}
