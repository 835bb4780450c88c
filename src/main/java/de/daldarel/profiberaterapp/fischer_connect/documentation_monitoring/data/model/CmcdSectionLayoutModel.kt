/*
 * Holds a layout version number together with its ordered sections.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmcdSectionLayoutModel(
    val version: Int,
    val sections: List<CmcdSectionModel>,
)
