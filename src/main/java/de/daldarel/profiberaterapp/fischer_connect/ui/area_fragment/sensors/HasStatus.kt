/*
 * Contract for types that expose both a display status label and a sensor gateway status.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus

interface HasStatus {
    val statusLabel: StatusLabel
    val status: CmSensorGatewayStatus
}
