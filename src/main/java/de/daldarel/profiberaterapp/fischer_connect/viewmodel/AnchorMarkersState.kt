/*
 * Produces area-plan markers for the gateway location held in the state, tagged with the gateway
 * id carried by the anchor-loaded event.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toSensorMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

internal class AnchorMarkersState(
    private val state: SensorAnchorViewModel.State,
    private val event: SensorAnchorViewModel.Event,
) : () -> List<AreaPlanMarker> {

    /**
     * A null gateway or location still reaches toSensorMarker, and an event other than
     * AnchorLoaded makes the cast throw.
     */
    override fun invoke(): List<AreaPlanMarker> =
        state.data.sensorGateway?.location.toSensorMarker(
            gatewayId = (event as SensorAnchorViewModel.Event.Data.AnchorLoaded).sensorGateway.gatewayId
        )
}
