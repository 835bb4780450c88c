/*
 * Wraps the list of label summaries found under the JSON key items.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirestopLabelsModel(
    val items: List<FirestopLabelSummaryModel>
)
