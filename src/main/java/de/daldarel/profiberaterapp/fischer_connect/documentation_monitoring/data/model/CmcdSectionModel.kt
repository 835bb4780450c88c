/*
 * Describes one section: a required title and item list, plus an optional dependency and
 * visibility value lists that default to null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmcdSectionModel(
    val title: String,
    val dependsOn: String? = null,
    val showForValues: List<String>? = null,
    val hideForValues: List<String>? = null,
    val items: List<CmcdSectionItemModel>,
)
