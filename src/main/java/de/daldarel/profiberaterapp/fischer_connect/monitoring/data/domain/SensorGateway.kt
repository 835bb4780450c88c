/*
 * Holds a full snapshot of one sensor gateway as an immutable Parcelable value. It carries
 * identity and status, optional radio, battery and temperature readings, lifecycle timestamps, an
 * optional plan location, configuration properties, the anchor summaries attached to it, units,
 * modification details and an Etag. HeartbeatAt and BatteryLevel are nested types taken from the
 * data.domain SensorGateway and SensorGatewaySummary classes. The data.domain SensorGateway shares
 * this class's simple name.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.DesiredAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGateway.HeartbeatAt
import de.daldarel.profiberaterapp.fischer_connect.data.SignalStrength
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Connector
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBattery
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProvisionedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Reported
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGatewaySummary
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Etag

import kotlinx.parcelize.Parcelize

/**
 * Marked deprecated, so references are flagged. Parcelize writes every constructor property,
 * including each SensorAnchorSummary in anchors, so the parcel grows with the anchor count. Any
 * nested type added here must also be parcelable. The nullable fields can be written and read back
 * as null, while numConnectors is typed as Connector rather than as a plain number.
 */
@Deprecated(message = "")
@Parcelize
class SensorGateway(
    val gatewayId: GatewayId,
    val name: Name,
    val status: SensorGatewayStatus,
    val statusLabel: StatusLabel,
    val errorMessage: String?,
    val signalStrength: SignalStrength?,
    val batteryLevel: SensorGatewaySummary.BatteryLevel?,
    val lowBattery: LowBattery,
    val temperature: Temperature?,
    val provisionedAt: ProvisionedAt,
    val heartbeatAt: HeartbeatAt?,
    val desiredAt: DesiredAt,
    val reportedAt: Reported?,
    val poi: CmcdPlanLocation?,
    val numConnectors: Connector,
    val properties: SensorGatewayProperties,
    val anchors: List<SensorAnchorSummary>,
    val units: Units,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt,
    val etag: Etag
) : Parcelable
