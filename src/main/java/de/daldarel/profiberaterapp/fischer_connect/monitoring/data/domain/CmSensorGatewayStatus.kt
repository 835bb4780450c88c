/*
 * Enumerates the eleven states a sensor gateway status value can take.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

enum class CmSensorGatewayStatus {
    Setup,
    FirmwareUpgrade,
    IncompleteAnchorSettings,
    Operational,
    RebootDesired,
    Sleep,
    SleepDesired,
    Error,
    Unknown,
    Offline,
    Fallback,
}
