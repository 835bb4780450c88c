/*
 * Section data: a title plus ItemModel entries grouped into nested lists.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionModel(
    val title: String,
    val items: List<List<ItemModel>>
)
