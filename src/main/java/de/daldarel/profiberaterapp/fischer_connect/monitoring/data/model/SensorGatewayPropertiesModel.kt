/*
 * Groups a gateway's settings as three PropertyModel values plus a plain low-battery switch flag,
 * read and written under the properties key.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SensorGatewayPropertiesModel(
    val name: PropertyModel,
    val heartbeatInterval: PropertyModel,
    val lowBatterySwitch: Boolean,
    val lowBatteryAlertAt: PropertyModel
)
