/*
 * Holds one list entry for which Moshi builds an adapter; planId may be null, and protocols,
 * gateways and discs stay mutable after decoding.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmAreaListItemModel(
        val id: String,
        val name: String,
        val planId: String?,
        var protocols: Int,
        var gateways: Int,
        var discs: Int,
        val createdAt: Long,
        val createdBy: String,
        val lastModifiedAt: Long,
        val lastModifiedBy: String,
)
