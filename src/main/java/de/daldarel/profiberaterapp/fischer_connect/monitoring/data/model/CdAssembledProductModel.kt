/*
 * Holds one assembled product; only articleNumber may be null, everything else is required.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdAssembledProductModel(
    val name: String,
    val articleNumber: String?,
    val fischer: Boolean,
    val productPictureUrl: String,
)
