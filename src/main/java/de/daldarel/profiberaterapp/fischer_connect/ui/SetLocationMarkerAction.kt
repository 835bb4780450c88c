/*
 * Provides a marker callback that accepts an area plan marker and ignores it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

private object SetLocationMarkerAction : (AreaPlanMarker) -> Unit {
    override fun invoke(marker: AreaPlanMarker) {}
}
