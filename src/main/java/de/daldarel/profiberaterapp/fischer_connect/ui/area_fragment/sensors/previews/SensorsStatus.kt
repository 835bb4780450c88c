/*
 * Compose previews render two sensor gateway list entries, one listing anchors and one showing
 * only an error status. Each entry sits inside the app theme, with an event callback that ignores
 * every event. Each preview gets its gateway item from the provider class named in its
 * @PreviewParameter annotation. A separate builder assembles a fixed gateway summary with a single
 * operational gateway and one anchor, as sample data for code in the same module.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.previews

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter
import de.daldarel.profiberaterapp.fischer_connect.data.BatteryLevel
import de.daldarel.profiberaterapp.fischer_connect.data.Configured
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Alert
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBattery
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.NumberPorts
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Port
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProvisionedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmUnits
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.IotBoxUiItemWithAnchors
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.IotBoxUiItemWithErrorStatusOnly
import de.daldarel.profiberaterapp.theme.AppTheme

/**
 * Renders the entry variant that lists anchors; Compose tooling calls it once for each value the
 * provider yields.
 */
@Composable
private fun PreviewSensorStatusWithAnchors(
    @PreviewParameter(SensorGatewaySummaryWithAnchors::class) item: CmSensorGatewaySummaryItem
) {
    // The entry is placed inside AppTheme so any theme values it reads come from the app's own
    // theme.
    AppTheme {
        // The empty onEvent lambda drops every event, so interacting with the preview changes
        // nothing.
        IotBoxUiItemWithAnchors(
            sensorGatewaySummary = item,
            onEvent = {}
        )
    }
}

/**
 * Same setup as the anchors preview, but for the entry that shows only an error status.
 */
@Composable
private fun PreviewSensorStatusWithoutAnchors(
    @PreviewParameter(SensorGatewaySummaryWithoutAnchors::class) item: CmSensorGatewaySummaryItem
) {
    AppTheme {
        IotBoxUiItemWithErrorStatusOnly(
            sensorGatewaySummary = item,
            onEvent = {}
        )
    }
}



/**
 * Returns a new summary on each call, holding one gateway item that reports four ports but only
 * one anchor, on port 0. Battery is 50 with low-battery false. The anchor is unconfigured and has
 * null temperature, humidity and location, so the sample carries no readings and no alert.
 */
internal fun sensorGatewaySummaryTestItem(): CmSensorGatewaySummary {
    return CmSensorGatewaySummary(
        documentRole = CmcdSiteRole.FALLBACK,
        units = CmUnits.default,
        config = listOf(
            CmSensorGatewaySummaryItem(
                gatewayId = GatewayId.undefined,
                name = Name(""),
                status = CmSensorGatewayStatus.Operational,
                statusLabel = StatusLabel("Operational"),
                numberPorts = NumberPorts(4),
                batteryLevel = BatteryLevel(50),
                lowBattery = LowBattery(false),
                location = CmcdPlanLocation.default,
                provisionedAt = ProvisionedAt.default,
                anchors = listOf(
                    CmSensorAnchorSummary(
                        id = AnchorId.undefined,
                        name = Name("Anchor"),
                        port = Port(0),
                        configured = Configured(false),
                        temperature = null,
                        humidity = null,
                        alert = Alert(false),
                        location = null
                    )
                ),
                metadata = null
            ),
        )
    )
}
