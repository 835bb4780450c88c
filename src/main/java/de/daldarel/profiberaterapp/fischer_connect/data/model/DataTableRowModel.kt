/*
 * Holds one data table row: three required strings and an optional string map that defaults to
 * null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataTableRowModel(
    var protocolId: String,
    var rowId: String,
    var action: String,
    var values: Map<String, String>? = null
)
