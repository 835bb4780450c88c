/*
 * A place suggestion that can be parsed from JSON, with place_id mapped to placeId, and passed
 * between Android components as a Parcelable; EMPTY is a shared instance with blank fields.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Suggestion(
    val description: String,
    @Json(name = "place_id") val placeId: String,
    val reference: String
) : Parcelable {
    companion object {
        val EMPTY = Suggestion("", "", "")
    }

    /**
     * Anything that renders the object as text shows only the description.
     */
    override fun toString() = description
}
