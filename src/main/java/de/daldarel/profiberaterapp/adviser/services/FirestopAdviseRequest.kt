/*
 * Wraps a string-to-string map as a request that can be parcelled and read from or written to
 * JSON, and toMap returns that same map.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class FirestopAdviseRequest (
    val map: Map<String, String> = mapOf()
): AdviserRequest, Parcelable {
    override fun toMap(): Map<String, String> {
        return map
    }
}
