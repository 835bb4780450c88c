/*
 * Turns an area event into the area plan markers for the map, deferring the conversion until the
 * function is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

/**
 * Function object for mapping [AreaViewModel.Event] to area markers.
 */
internal class EventAreaMarkers(private val event: AreaViewModel.Event) : () -> List<AreaPlanMarker> {
    /**
     * Only CompleteDataLoaded is accepted, and any other event throws ClassCastException here.
     */
    override fun invoke(): List<AreaPlanMarker> =
        (event as AreaViewModel.Event.Data.CompleteDataLoaded).asMarkers()
}
