package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * Protocol navigation entry with its [kind] and optional [articleNumbers].
 */
@JsonClass(generateAdapter = true)
class CdProtocolNavigationProtocolModel(
        val kind: String,
        val articleNumbers: List<String>?,
)
