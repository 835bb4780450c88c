package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

/**
 * A functional object for an empty marker list.
 */
internal object AsShowEmptyMarkers : () -> List<AreaPlanMarker> {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    override fun invoke(): List<AreaPlanMarker> = emptyList()
}
