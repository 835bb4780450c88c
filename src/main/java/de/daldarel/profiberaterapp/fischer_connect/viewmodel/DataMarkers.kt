package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

/**
 * Function object for mapping [AreaViewModel.State] to the markers of its area map state.
 */
internal class DataMarkers(private val state: AreaViewModel.State) : () -> List<AreaPlanMarker> {
    /**
     * Markers are read from the captured state when invoked, not at construction.
     */
    override fun invoke(): List<AreaPlanMarker> =
        state.data.areaMapState.markers
}
