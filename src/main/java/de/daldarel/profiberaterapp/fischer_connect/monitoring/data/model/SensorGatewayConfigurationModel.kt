/*
 * Holds a sensor gateway's settings. heartbeatInterval is a required string, while the name, poi
 * and low-battery options may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class SensorGatewayConfigurationModel(
  val name: String?,
  val heartbeatInterval: String,
  val poi: CmcdPlanLocationModel?,
  val lowBatterySwitch: Boolean?,
  val lowBatteryAlertAt: Int?
)
