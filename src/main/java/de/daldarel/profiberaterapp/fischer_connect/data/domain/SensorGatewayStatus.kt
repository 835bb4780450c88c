/*
 * Lists the possible states of a sensor gateway as enum constants implementing HasAsEnumValue.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue

enum class SensorGatewayStatus: HasAsEnumValue {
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
