/*
 * Holds one sensor gateway's summary for a list as a Parcelable, so it can travel through Android
 * Bundles and Intents. @Parcelize generates the parceling code from the constructor properties, so
 * every property type must itself be parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.BatteryLevel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBattery
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.NumberPorts
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProvisionedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import kotlinx.parcelize.Parcelize

/**
 * Marked deprecated, so each use raises a compiler warning. batteryLevel and poi are the only
 * nullable properties and may be absent.
 */
@Deprecated("")
@Parcelize
class SensorListItem(
    val gatewayId: GatewayId,
    val name: Name,
    val status: SensorGatewayStatus,
    val statusLabel: StatusLabel,
    val numConnectors: NumberPorts,
    val batteryLevel: BatteryLevel?,
    val lowBattery: LowBattery,
    val poi: CmcdPlanLocation?,
    val provisionedAt: ProvisionedAt,
    val anchors: List<SensorAnchorSummary>
) : Parcelable
