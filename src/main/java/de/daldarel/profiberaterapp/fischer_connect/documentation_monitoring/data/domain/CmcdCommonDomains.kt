/*
 * Turns an optional plan location into sensor markers for a gateway: a non-null location gives one
 * marker with that gateway and location, and null gives an empty list, so callers need no null
 * check.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

fun CmcdPlanLocation?.toSensorMarker(gatewayId: GatewayId): List<AreaPlanMarker.Sensor> {
    return this?.let { location ->
        listOf(
            AreaPlanMarker.Sensor(
                gatewayId = gatewayId,
                planLocation = location,
            )
        )
    } ?: emptyList()
}
