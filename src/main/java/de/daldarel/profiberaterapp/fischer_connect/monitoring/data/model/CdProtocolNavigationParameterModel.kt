package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * Parameter of a navigation form: its id and the label shown for it; both are required.
 */
@JsonClass(generateAdapter = true)
class CdProtocolNavigationParameterModel(
    val id: String,
    val label: String
)
