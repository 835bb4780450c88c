package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of a layout with its sections.
 */
@JsonClass(generateAdapter = true)
class CmcdPageModel(
    val type: String,
    val title: String,
    val sections: List<CmcdSectionModel>
)
