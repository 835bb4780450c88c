package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * Properties of a sensor gateway, as part of [CmSensorGatewayModel].
 */
@JsonClass(generateAdapter = true)
class CmSensorGatewayPropertiesModel(
    val name: CmSensorPropertyModel,
    val heartbeatInterval: CmSensorPropertyModel,
    val lowBatterySwitch: Boolean,
    val lowBatteryAlertAt: CmSensorPropertyModel
)
