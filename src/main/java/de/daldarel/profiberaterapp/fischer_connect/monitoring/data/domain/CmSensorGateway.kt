/*
 * Holds the monitoring view of one sensor gateway as an immutable, parcelable value: its identity
 * and name, status and label, optional live readings (signal, battery, temperature, error),
 * timestamps, plan location, port count, configurable properties, attached anchor summaries, units
 * and site role. The `status`, `statusLabel` and `anchors` properties are overrides required by
 * the implemented interfaces, so code written against `HasStatus` or `HasGatewayStatus` reads them
 * from here. A companion `MOCK` gives a fully populated placeholder instance.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.BatteryLevel
import de.daldarel.profiberaterapp.fischer_connect.data.DesiredAt
import de.daldarel.profiberaterapp.fischer_connect.data.ErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGateway.HeartbeatAt
import de.daldarel.profiberaterapp.fischer_connect.data.ReportedAt
import de.daldarel.profiberaterapp.fischer_connect.data.SignalStrength
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBattery
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBatterySwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.NumberPorts
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Optional
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProvisionedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Temperature
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdParameterType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.HasStatus
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the `Parcelable` implementation from the primary constructor, so every
 * property type here must itself be parcelable or otherwise supported by the plugin, and adding a
 * constructor property automatically adds it to the parcel. Because this is a data class,
 * `equals`, `hashCode` and `copy` cover every constructor property. The nullable properties (error
 * message, signal, battery level, temperature, heartbeat, reported time, location) may be absent,
 * while the rest must always be supplied.
 */
@Parcelize
data class CmSensorGateway(
    val gatewayId: GatewayId,
    val name: Name,
    override val status: CmSensorGatewayStatus,
    override val statusLabel: StatusLabel,
    val errorMessage: ErrorMessage?,
    val signalStrength: SignalStrength?,
    val batteryLevel: BatteryLevel?,
    val lowBattery: LowBattery,
    val temperature: Temperature?,
    val provisionedAt: ProvisionedAt,
    val heartbeatAt: HeartbeatAt?,
    val desiredAt: DesiredAt,
    val reportedAt: ReportedAt?,
    val location: CmcdPlanLocation?,
    val numPorts: NumberPorts,
    val properties: CmSensorGatewayProperties,
    override val anchors: List<CmSensorAnchorSummary>,
    val units: CmUnits,
    val siteRole: CmcdSiteRole,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt
) : Parcelable, HasStatus, HasGatewayStatus {
    /**
     * Holds one shared placeholder that is built on first access to the companion and then reused.
     */
    companion object {
        /**
         * Fills every nullable field with null, every text wrapper with an empty string, every
         * timestamp with 1, and the port count with 2. The ID, status, site role and units use the
         * undefined, fallback or default values of their types, and the anchor list is empty. Each
         * nested property has a null value and null reported value, is not optional and has no
         * enums. Since the instance is immutable and shared, variants should be derived with
         * `copy()`.
         */
        val MOCK: CmSensorGateway = CmSensorGateway(
            gatewayId = GatewayId.Undefined,
            name = Name(""),
            status = CmSensorGatewayStatus.Fallback,
            statusLabel = StatusLabel(""),
            errorMessage = null,
            signalStrength = null,
            batteryLevel = null,
            lowBattery = LowBattery(false),
            temperature = null,
            provisionedAt = ProvisionedAt(1),
            heartbeatAt = null,
            desiredAt = DesiredAt(1),
            reportedAt = null,
            location = null,
            numPorts = NumberPorts(2),
            properties = CmSensorGatewayProperties(
                name = CmSensorProperty(
                    type = CmcdParameterType.String,
                    label = Label("Name"),
                    value = null,
                    reported = null,
                    optional = Optional(false),
                    enums = emptyList()
                ),
                heartbeatInterval = CmSensorProperty(
                    type = CmcdParameterType.Boolean,
                    label = Label("Heartbeat"),
                    value = null,
                    reported = null,
                    optional = Optional(false),
                    enums = emptyList()
                ),
                lowBatterySwitch = LowBatterySwitch(false),
                lowBatteryAlertAt = CmSensorProperty(
                    type = CmcdParameterType.Boolean,
                    label = Label("Low battery"),
                    value = null,
                    reported = null,
                    optional = Optional(false),
                    enums = emptyList()
                ),
            ),
            anchors = emptyList(),
            units = CmUnits.Default,
            siteRole = CmcdSiteRole.FALLBACK,
            lastModifiedBy = LastModifiedBy(""),
            lastModifiedAt = LastModifiedAt(1)
        )
    }
}
