/*
 * Request body carrying a user's email and role name, serialized through Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdAddUserToSitePayloadModel(
    val email: String,
    val role: String
)
