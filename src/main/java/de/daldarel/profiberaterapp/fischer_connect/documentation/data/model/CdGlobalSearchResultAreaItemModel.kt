/*
 * Search result item holding its own id and name plus the id and name of its site.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdGlobalSearchResultAreaItemModel(
    val id: String,
    val name: String,
    val siteId: String,
    val siteName: String
)
