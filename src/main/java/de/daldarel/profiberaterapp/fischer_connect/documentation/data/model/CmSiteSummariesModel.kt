/*
 * Holds a list of site summary items plus one boolean flag, both required in JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSiteSummariesModel(
    val siteCreationPermitted: Boolean,
    val sites: List<CmSiteSummariesItemModel>
)
