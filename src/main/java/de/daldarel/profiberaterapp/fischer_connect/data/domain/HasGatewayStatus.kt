/*
 * Contract for types exposing a gateway status and its anchor summaries, both typed with classes
 * from the monitoring domain package.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus

interface HasGatewayStatus {

    val status: CmSensorGatewayStatus
    val anchors: List<CmSensorAnchorSummary>
}
