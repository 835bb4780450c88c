/*
 * Holds a single non-null areaId string for JSON reading and writing.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmcdCreateAreaResponseModel(
    val areaId: String,
)
