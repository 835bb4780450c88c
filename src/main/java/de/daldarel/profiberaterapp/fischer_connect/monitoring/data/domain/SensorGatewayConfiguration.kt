/*
 * Parcelable holder for a sensor gateway's settings, which @Parcelize writes to and reads back
 * from a Parcel so it can pass through Android bundles.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGatewayConfiguration.LowBatteryAlertAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBatterySwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

/**
 * Only heartbeatInterval is required. LowBatteryAlertAt is the nested type of the same-named class
 * in the data.domain package, not of this class.
 */
@Parcelize
@Deprecated("")
class SensorGatewayConfiguration(
    val name: Name?,
    val heartbeatInterval: HeartbeatInterval,
    val poi: CmcdPlanLocation?,
    val lowBatterySwitch: LowBatterySwitch?,
    val lowBatteryAlertAt: LowBatteryAlertAt?,
) : Parcelable
