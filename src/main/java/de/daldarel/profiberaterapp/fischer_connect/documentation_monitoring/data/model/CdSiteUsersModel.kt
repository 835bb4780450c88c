/*
 * Wraps the list of site users carried by a JSON users array.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdSiteUsersModel(
    val users: List<CdSiteUsersItemModel>
)
