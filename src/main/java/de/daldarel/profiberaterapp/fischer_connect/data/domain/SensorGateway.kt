/*
 * Holds one sensor gateway's state as an immutable, parcelable value that can be passed between
 * Android components. It carries anchors, battery and temperature readings, timestamps, connector
 * count, configurable properties and status. The anchors, connector count, status and status label
 * also satisfy HasGatewayConfigStatus. Small value classes wrap the primitive fields so that two
 * fields of the same type cannot be swapped. The companion provides a ready-made sample instance.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the primary constructor, so every parameter type,
 * including the map values and list elements, must itself be parcelable. Nullable fields may be
 * absent, and all other fields must always be supplied.
 */
@Deprecated("")
@Parcelize
data class SensorGateway @OptIn(ExperimentalStdlibApi::class) constructor(
    override val anchors: List<SensorAnchorSummary>,
    val batteryLevel: SensorGatewaySummary.BatteryLevel?,
    val batteryTemperature: BatteryTemperature?,
    val boardTemperature: BoardTemperature?,
    val desiredAt: DesiredAt,
    val errorMessage: ErrorMessage?,
    val gatewayId: GatewayId,
    val heartbeatAt: HeartbeatAt?,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
    val lowBattery: LowBattery,
    val name: Name,
    override val numConnector: Connector,
    val poi: CmcdPlanLocation?,
    val properties: Map<String, SensorProperty>,
    val provisionedAt: ProvisionedAt,
    val reportedAt: ReportedAt?,
    val signalStrength: SignalStrength?,
    override val status: SensorGatewayStatus,
    override val statusLabel: StatusLabel,
) : Parcelable, HasGatewayConfigStatus {

    /**
     * The two temperature wrappers hold the same type, so keeping them separate stops a board
     * reading being passed as a battery reading.
     */
    @JvmInline
    @Parcelize
    value class BatteryTemperature(val value: UnitValue.Temperature) : Parcelable

    @JvmInline
    @Parcelize
    value class BoardTemperature(val value: UnitValue.Temperature) : Parcelable

    /**
     * The type does not fix a unit; the sample fills these timestamps from
     * System.currentTimeMillis().
     */
    @JvmInline
    @Parcelize
    value class DesiredAt(val value: Long) : Parcelable

    @JvmInline
    @Parcelize
    value class ErrorMessage(val value: String) : Parcelable

    /**
     * As a nullable Long-backed value class, HeartbeatAt? is boxed at runtime.
     */
    @JvmInline
    @Parcelize
    value class HeartbeatAt(val value: Long) : Parcelable

    @JvmInline
    @Parcelize
    value class ReportedAt(val value: Long) : Parcelable

    /**
     * No range is checked, so any Int is accepted.
     */
    @JvmInline
    @Parcelize
    value class SignalStrength(val value: Int) : Parcelable

    companion object {
        /**
         * Built once when the companion is first initialized, so its currentTimeMillis timestamps
         * stay fixed after that. The heartbeat dropdown values are seconds: 60 for a minute, 3600
         * for an hour and 86400 for a day.
         */
        val MOCK = SensorGateway(
            anchors = listOf(SensorAnchorSummary.MOCK),
            batteryLevel = null,
            batteryTemperature = null,
            boardTemperature = null,
            desiredAt = DesiredAt(System.currentTimeMillis()),
            errorMessage = null,
            gatewayId = GatewayId("FSG-00000001"),
            heartbeatAt = HeartbeatAt(86400L),
            lastModifiedAt = LastModifiedAt(System.currentTimeMillis()),
            lastModifiedBy = LastModifiedBy("User"),
            lowBattery = LowBattery(true),
            name = Name("Sensor-Gateway"),
            numConnector = Connector(4),
            poi = null,
            properties = mapOf(
                "name" to SensorProperty.StringProperty(
                    label = Label("Name"),
                    optional = Optional(false)
                ),
                "heartbeatInterval" to SensorProperty.DropDownProperty(
                    label = Label("Heartbeat Interval"),
                    optional = Optional(false),
                    enums = listOf(
                        SensorProperty.EnumProperty(
                            label = Label("Minütlich"),
                            value = Value("60")
                        ),
                        SensorProperty.EnumProperty(
                            label = Label("Stündlich"),
                            value = Value("3600")
                        ),
                        SensorProperty.EnumProperty(
                            label = Label("Täglich"),
                            value = Value("86400")
                        ),
                    )
                )
            ),
            provisionedAt = ProvisionedAt(System.currentTimeMillis()),
            reportedAt = ReportedAt(System.currentTimeMillis()),
            signalStrength = null,
            status = SensorGatewayStatus.IncompleteAnchorSettings,
            statusLabel = StatusLabel("statusLabel")
        )
    }
}
