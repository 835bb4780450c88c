/*
 * Parcelable set of gateway settings in which name, heartbeat interval and alert threshold each
 * come as a Property, while the low-battery switch keeps its own type.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBatterySwitch

@Parcelize
@Deprecated("")
class SensorGatewayProperties(
    val name: Property,
    val heartbeatInterval: Property,
    val lowBatterySwitch: LowBatterySwitch,
    val lowBatteryAlertAt: Property,
) : Parcelable
