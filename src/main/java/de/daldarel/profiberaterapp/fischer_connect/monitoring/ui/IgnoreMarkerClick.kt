/*
 * A single shared marker-click handler that does nothing with the marker, for callers that need an
 * (AreaPlanMarker) -> Unit.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

internal object IgnoreMarkerClick: (AreaPlanMarker) -> Unit {

    override fun invoke(marker: AreaPlanMarker) {
        // Don't care
    }

}
