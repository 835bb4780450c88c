/*
 * Wraps a fixed AreaMapState and hands back that same state object on every call, as a no-argument
 * provider.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState

private class EditSensorGatewayAreaMap(
    private val areaMapState: AreaMapState,
) : () -> AreaMapState {
    override fun invoke(): AreaMapState {
        return areaMapState
    }
}
