/*
 * One page of stories, together with the total story count and an etag string, decoded by a
 * generated Moshi adapter.
 */
package de.daldarel.profiberaterapp.dashboard.fischer_stories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FischerStoryResponse(
    val totalStories: Int,
    val page: List<FischerStory>,
    val etag: String
)
