/*
 * Contract for types reporting gateway status, an optional label, anchor summaries and a
 * connector.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

interface HasGatewayConfigStatus {

    val status: SensorGatewayStatus
    val statusLabel: StatusLabel?
    val anchors: List<SensorAnchorSummary>
    val numConnector: Connector
}
