/*
 * Immutable record of one anchor's flags, id, connector number, optional force and name, mapped to
 * and from JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnchorModel(
    val alert: Boolean,
    val anchorId: String,
    val configured: Boolean,
    val connector: Int,
    val force: Double?,
    val name: String
)
