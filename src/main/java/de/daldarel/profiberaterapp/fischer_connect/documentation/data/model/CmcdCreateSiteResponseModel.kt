/*
 * Holds the single required siteId string read from a response.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmcdCreateSiteResponseModel(
    val siteId: String
)
