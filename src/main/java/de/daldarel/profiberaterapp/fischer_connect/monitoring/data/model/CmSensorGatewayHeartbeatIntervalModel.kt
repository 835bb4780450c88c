/*
 * One heartbeat interval choice with a label, unit, hint and default flag, all non-null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorGatewayHeartbeatIntervalModel(
    val interval: String,
    val label: String,
    val unit: String,
    val hint: String,
    val default: Boolean
)
