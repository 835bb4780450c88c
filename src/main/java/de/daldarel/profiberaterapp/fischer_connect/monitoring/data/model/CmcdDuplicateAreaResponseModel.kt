/*
 * Holds the areaIds list of strings, which its JSON adapter requires to be present.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmcdDuplicateAreaResponseModel(
    val areaIds: List<String>,
)
