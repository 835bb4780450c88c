/*
 * Holds the autocomplete predictions and the status string that comes with them.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SuggestionsResponse(
    val predictions: List<Suggestion>,
    val status: String
)
