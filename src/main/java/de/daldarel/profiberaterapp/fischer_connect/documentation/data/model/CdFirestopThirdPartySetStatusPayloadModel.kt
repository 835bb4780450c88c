/*
 * Payload carrying a single active flag, mapped to JSON by Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopThirdPartySetStatusPayloadModel(
    val active: Boolean
)
