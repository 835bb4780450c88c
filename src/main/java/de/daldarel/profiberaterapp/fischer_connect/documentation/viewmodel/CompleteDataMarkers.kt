/*
 * Supplies the map markers built from a CompleteDataLoaded event's data.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

@Suppress("FunctionName")
private class CompleteDataMarkers(
    private val event: CdAreaViewModel.Event,
) : () -> List<AreaPlanMarker> {
    /**
     * Throws ClassCastException unless the event is CompleteDataLoaded.
     */
    override operator fun invoke() = (event as CdAreaViewModel.Event.Data.CompleteDataLoaded).asMarkers()
}
