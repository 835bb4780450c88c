/*
 * Supplies the markers held in the captured state's area map, read each time it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

@Suppress("FunctionName")
private class DataMarkers(
    private val state: CdAreaViewModel.State,
) : () -> List<AreaPlanMarker> {
    override operator fun invoke() = state.data.areaMapState.markers
}
