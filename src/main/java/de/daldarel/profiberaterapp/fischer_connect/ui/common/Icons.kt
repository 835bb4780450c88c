/*
 * Maps gateway statuses to a StatusIcon (a drawable plus a theme color), and a monitoring status
 * plus battery level to an optional battery icon. Both status types get the same mapping, and both
 * use unconfiguredIcon for incomplete anchor settings. Every function is composable because its
 * colors are read from MaterialTheme. Each when is an expression without an else branch, so a
 * status added to either type will not compile until it is mapped here.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.BatteryLevel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.data.domain.batteryIcon
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGreen

/**
 * Operational shows a green running icon and Sleep a sleeping icon in the primary color. Error,
 * Offline and Fallback share the alert icon, also in primary. Setup, the pending states and
 * Unknown show the info icon in the normal text color.
 */
@Composable
fun SensorGatewayStatus.statusIcon() = when (this) {
    SensorGatewayStatus.Operational -> StatusIcon(
        icon = R.drawable.ic_running,
        color = MaterialTheme.colors.fischerGreen(),
    )
    SensorGatewayStatus.Setup -> StatusIcon(
        icon = R.drawable.ic_info,
        color = MaterialTheme.colors.colorTextNormal(),
    )
    SensorGatewayStatus.IncompleteAnchorSettings -> unconfiguredIcon()
    SensorGatewayStatus.Sleep -> StatusIcon(
        icon = R.drawable.ic_sleeping,
        color = MaterialTheme.colors.primary,
    )
    SensorGatewayStatus.Error, SensorGatewayStatus.Offline, SensorGatewayStatus.Fallback -> StatusIcon(
        icon = R.drawable.ic_alert,
        color = MaterialTheme.colors.primary,
    )
    SensorGatewayStatus.RebootDesired,
    SensorGatewayStatus.FirmwareUpgrade,
    SensorGatewayStatus.SleepDesired,
    SensorGatewayStatus.Unknown -> StatusIcon(
        icon = R.drawable.ic_info,
        color = MaterialTheme.colors.colorTextNormal(),
    )
}

/**
 * Matches the SensorGatewayStatus mapping case for case, so a change made to only one of them
 * makes the two types render differently.
 */
@Composable
fun CmSensorGatewayStatus.statusIcon() = when (this) {
    CmSensorGatewayStatus.Operational -> StatusIcon(
        icon = R.drawable.ic_running,
        color = MaterialTheme.colors.fischerGreen(),
    )
    CmSensorGatewayStatus.Setup -> StatusIcon(
        icon = R.drawable.ic_info,
        color = MaterialTheme.colors.colorTextNormal(),
    )
    CmSensorGatewayStatus.IncompleteAnchorSettings -> unconfiguredIcon()
    CmSensorGatewayStatus.Sleep -> StatusIcon(
        icon = R.drawable.ic_sleeping,
        color = MaterialTheme.colors.primary,
    )
    CmSensorGatewayStatus.Error, CmSensorGatewayStatus.Offline, CmSensorGatewayStatus.Fallback -> StatusIcon(
        icon = R.drawable.ic_alert,
        color = MaterialTheme.colors.primary,
    )
    CmSensorGatewayStatus.RebootDesired,
    CmSensorGatewayStatus.FirmwareUpgrade,
    CmSensorGatewayStatus.SleepDesired,
    CmSensorGatewayStatus.Unknown -> StatusIcon(
        icon = R.drawable.ic_info,
        color = MaterialTheme.colors.colorTextNormal(),
    )
}

/**
 * Returns a nullable StatusIcon, so callers must handle the case where no battery icon is shown. A
 * battery is shown only for Operational, IncompleteAnchorSettings and Error; every other status
 * gives null whatever the level is.
 */
@Composable
fun CmSensorGatewayStatus.batteryIcon(level: BatteryLevel?) = when (this) {
    CmSensorGatewayStatus.Operational,
    CmSensorGatewayStatus.IncompleteAnchorSettings,
    CmSensorGatewayStatus.Error ->
        level.batteryIcon()?.let {
            StatusIcon(
                icon = it,
                color = MaterialTheme.colors.colorTextNormal(),
            )
        }
    CmSensorGatewayStatus.Offline,
    CmSensorGatewayStatus.Fallback,
    CmSensorGatewayStatus.Setup,
    CmSensorGatewayStatus.FirmwareUpgrade,
    CmSensorGatewayStatus.Sleep,
    CmSensorGatewayStatus.Unknown,
    CmSensorGatewayStatus.RebootDesired,
    CmSensorGatewayStatus.SleepDesired -> null
}

/**
 * Anchor-unconfigured drawable in the normal text color.
 */
@Composable
fun unconfiguredIcon() = StatusIcon(
    icon = R.drawable.ic_anchor_unconfigured,
    color = MaterialTheme.colors.colorTextNormal(),
)
