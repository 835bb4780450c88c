/*
 * One selectable heartbeat interval, with its label, unit, hint and default flag, read from JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HeartbeatIntervalModel(
    val interval: String,
    val label: String,
    val unit: String,
    val hint: String,
    val default: Boolean,
)
