/*
 * Acts as a no-argument function that returns the area map markers of the state it was built with.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

private class StateMarkersProvider(
    private val state: CdRoomViewModel.State,
) : () -> List<AreaPlanMarker> {

    override fun invoke(): List<AreaPlanMarker> {
        return state.data.areaMapState.markers
    }
}
