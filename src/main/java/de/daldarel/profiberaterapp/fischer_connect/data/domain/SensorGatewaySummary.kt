/*
 * A parcelable summary of one sensor gateway: its anchors, optional battery level, low-battery
 * flag, identity, name, optional plan location, provisioning time and status. The anchors,
 * numConnector, status and statusLabel properties are overrides that satisfy
 * HasGatewayConfigStatus. The companion holds a fixed sample instance.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorAnchorSummary.Configured
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorAnchorSummary.Force
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import kotlinx.parcelize.Parcelize

/**
 * The empty deprecation message means every use of this class is flagged with a warning that names
 * no replacement.
 */
@Deprecated("")
@Parcelize
data class SensorGatewaySummary(
    override val anchors: List<SensorAnchorSummary>,
    val batteryLevel: BatteryLevel?,
    val gatewayId: GatewayId,
    val lowBattery: LowBattery,
    override val numConnector: Connector,
    val name: Name,
    val poi: CmcdPlanLocation?,
    val provisionedAt: ProvisionedAt,
    override val status: SensorGatewayStatus,
    override val statusLabel: StatusLabel
): Parcelable, HasGatewayConfigStatus {

    @JvmInline
    @Parcelize
    value class BatteryLevel(val value: UnitValue.Percent) : Parcelable {

        /**
         * Ten-percent steps from Empty to Full, plus Unknown as an extra case. In declaration
         * order, Empty is ordinal 0, Full is 10 and Unknown is 11.
         */
        enum class BatteryState {
            Empty,
            Ten,
            Twenty,
            Thirty,
            Forty,
            Fifty,
            Sixty,
            Seventy,
            Eighty,
            Ninety,
            Full,
            Unknown
        }

    }

    /**
     * MOCK puts three anchors on ports 1 to 3 of a four-connector gateway, leaving one port free.
     * Anchor 2 raises an alert. Anchor 3 is unconfigured, has a null force and a long name. The
     * gateway status is IncompleteAnchorSettings, and the plan location sits at the centre (0.5,
     * 0.5).
     */
    companion object {
        // Built once; provisionedAt holds the time the class was loaded.
        val MOCK: SensorGatewaySummary =
            SensorGatewaySummary(
                listOf(
                    SensorAnchorSummary(
                        alert = Alert(false),
                        anchorId = AnchorId("FSA-16-300-R-0000000001"),
                        configured = Configured(true),
                        connector = Port(1),
                        force = Force(UnitValue.Force(20.0)),
                        name = Name("Sensor Anchor 1")
                    ),
                    SensorAnchorSummary(
                        alert = Alert(true),
                        anchorId = AnchorId("FSA-16-300-R-0000000002"),
                        configured = Configured(true),
                        connector = Port(2),
                        force = Force(UnitValue.Force(25.5)),
                        name = Name("Sensor Anchor 2")
                    ),
                    SensorAnchorSummary(
                        alert = Alert(false),
                        anchorId = AnchorId("FSA-16-300-R-0000000003"),
                        configured = Configured(false),
                        connector = Port(3),
                        force = null,
                        name = Name("Sensor Anchor 3 mit viel zu langem Namen")
                    )
                ),
                batteryLevel = BatteryLevel(UnitValue.Percent(99.0, Units.Unit.Percent())),
                gatewayId = GatewayId("FSG-01-0000000001"),
                lowBattery = LowBattery(false),
                numConnector = Connector(4),
                name = Name("Hallo IoT"),
                status = SensorGatewayStatus.IncompleteAnchorSettings,
                statusLabel = StatusLabel("Unvollständige Konfiguration der Anker"),
                poi = CmcdPlanLocation(x = X(0.5),y = Y(0.5)),
                provisionedAt = ProvisionedAt(System.currentTimeMillis())
            )
    }
}
