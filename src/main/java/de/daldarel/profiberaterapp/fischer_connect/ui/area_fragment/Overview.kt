/*
 * Composable that fills the available space with an area map by delegating to
 * ModifiablePositioningMapView, with the stacked button hidden. Every caller callback is passed
 * through unchanged except the action-button position. That position is wrapped as the overview
 * page's positioned value, so the caller learns where this page's action button sits on screen.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.ui.AreaPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.ModifiablePositioningMapView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.StackedButton

@Composable
internal fun Overview(
    areaMapState: AreaMapState,
    onPositioned: (PagerScreenPage.Positioned) -> Unit,
    onUploadAreaPlanClicked: () -> Unit,
    onSetMarkerClicked: () -> Unit,
    onOkSetMarkerClicked: (CmcdPlanLocation) -> Unit,
    onCancelSetMarkerClicked: () -> Unit,
    onMarkerClicked: (AreaPlanMarker?) -> Unit
) {
    // The trailing empty block passes no extra content to the map view.
    ModifiablePositioningMapView(
        modifier = Modifier.fillMaxSize(),
        areaMapState = areaMapState,
        stackedButton = StackedButton.NoDisplay,
        onActionButtonPositioned = { position ->
            onPositioned(AreaPage.Positioned.Overview(position.rootOffset))
        },
        onUploadAreaPlanClicked = onUploadAreaPlanClicked,
        onSetMarkerClicked = onSetMarkerClicked,
        onMarkerClicked = onMarkerClicked,
        onOkSetMarkerClicked = onOkSetMarkerClicked,
        onCancelSetMarkerClicked = onCancelSetMarkerClicked
    ) {}
}
