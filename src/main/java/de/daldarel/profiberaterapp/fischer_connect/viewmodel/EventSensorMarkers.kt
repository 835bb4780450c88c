/*
 * Turns a gateway-loaded event into area plan markers only when the function object is invoked,
 * built from the gateway's location and tagged with its id.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toSensorMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.Event

internal class EventSensorMarkers(
    private val event: Event
) : () -> List<AreaPlanMarker> {
    /**
     * Both casts need the event to be Event.Data.SensorGatewayLoaded; any other Event throws
     * ClassCastException on invocation.
     */
    override fun invoke(): List<AreaPlanMarker> = (event as Event.Data.SensorGatewayLoaded).sensorGateway.location.toSensorMarker(
        (event as Event.Data.SensorGatewayLoaded).sensorGateway.gatewayId
    )
}
