/*
 * Wraps a relative picture path as a parcelable value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class PictureUrl(val value: String) : Parcelable {
    /**
     * Appends value unchanged to a fixed base URL, without escaping.
     */
    fun toAbsolutePath(): String = "https://api.vendor.example/profiapp/$value"
}
