/*
 * Supplies a marker-click handler that ignores the clicked marker and does nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

internal object SetLocationMarkerClick : (AreaPlanMarker) -> Unit {

    override fun invoke(marker: AreaPlanMarker) {
        // inactive
    }

}
