/*
 * Holds immutable firestop label data, including an optional poi and a list of sections; Moshi
 * generates its JSON adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirestopLabelModel(
    val brotherTemplateUrl: String,
    val lastModifiedAt: Long,
    val lastModifiedBy: String,
    val number: Int,
    val poi: PoiModel?,
    val printed: Boolean,
    val sections: List<SectionModel>,
    val title: String
)
