/*
 * Shows an area map with a floating add/edit button over it. The map view fills a Box and passes
 * camera moves and marker taps back out, while the button sits in the bottom-end corner and
 * forwards clicks to the caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.data.domain.X
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Y
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultAddEditFloatingActionButton
import de.daldarel.profiberaterapp.theme.Spacing

@Composable
fun AreaMap(
    modifier: Modifier,
    areaMapState: AreaMapState.Show,
    onMarkerClicked: (AreaPlanMarker) -> Unit = {},
    button: StackedButton? = null,
    isButtonVisible: () -> Boolean = { true },
    onButtonClick: () -> Unit
) {
    // Holds the latest camera position reported by the map view, starting at the origin (0.0,
    // 0.0); remember keeps it across recompositions.
    var cameraPosition by remember { mutableStateOf(CmcdPlanLocation(X(0.0), Y(0.0))) }
    // Without an explicit button: "add" when there are no markers yet, otherwise "edit"
    val fabAction = button ?: if (areaMapState.markers.isEmpty()) StackedButton.Plus() else StackedButton.Edit()

    // BottomEnd alignment only affects the button, since the map fills the whole Box.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd,
    ) {
        // Drawn first so the button, composed after it, lies on top.
        AreaMapView(
            modifier = Modifier.fillMaxSize(),
            areaMapStateProvider = { areaMapState },
            false,
            onCameraPosition = { cameraPosition = it },
            onMarkerClicked = onMarkerClicked
        )

        // Checked on each recomposition; when it returns false the button is left out of the
        // layout entirely.
        if (isButtonVisible()) {
            DefaultAddEditFloatingActionButton(
                modifier = Modifier.padding(Spacing.L),
                stackedButton = fabAction,
                onClick = onButtonClick,
            )
        }
    }
}
