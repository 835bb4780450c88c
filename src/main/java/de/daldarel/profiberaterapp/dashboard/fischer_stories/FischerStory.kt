/*
 * Immutable story record that Moshi decodes from JSON and that Android components can pass as a
 * Parcelable, with all seven fields non-null.
 */
package de.daldarel.profiberaterapp.dashboard.fischer_stories

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class FischerStory(
    val createdAt: Long,
    val id: String,
    val preview: String,
    val tags: List<String>,
    val thumbnail: String,
    val title: String,
    val url: String,
) : Parcelable
