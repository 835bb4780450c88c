/*
 * Shows an area map with a control overlay anchored bottom-end, and the overlay depends on the map
 * state. The map reports each camera move into a remembered location. In marker-setting mode, OK
 * hands the latest location to the caller, and in other shown states a floating button asks to
 * enter that mode. Only callbacks are raised here; the caller must change areaMapState.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.X
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Y
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OutlineButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.theme.Spacing

@Composable
fun EditableAreaMap(
    modifier: Modifier,
    areaMapState: AreaMapState,
    isGesturesEnabled: Boolean = true,
    isMapEditable: Boolean = true,
    onSetMarkerClicked: () -> Unit,
    onMarkerClicked: (AreaPlanMarker) -> Unit,
    onOkSetMarkerClicked: (CmcdPlanLocation) -> Unit,
    onCancelSetMarkerClicked: () -> Unit
) {
    // Remembered so it survives recomposition. If OK is pressed before the map reports any camera
    // move, the caller receives X(0.0), Y(0.0) with a null third field.
    val cameraPosition = remember { mutableStateOf(CmcdPlanLocation(X(0.0), Y(0.0), null)) }
    Box(modifier = modifier, contentAlignment = Alignment.BottomEnd) {
        AreaMapView(
            modifier = Modifier.fillMaxSize(),
            areaMapStateProvider = { areaMapState },
            isGesturesEnabled = isGesturesEnabled,
            onCameraPosition = { newPosition ->
                cameraPosition.value = newPosition
            },
            onMarkerClicked = onMarkerClicked
        )
        // Any state other than these three shows no overlay controls. When isMapEditable is false
        // the button is still shown, but its clicks are ignored.
        if (areaMapState is AreaMapState.NoPlan || areaMapState is AreaMapState.Show) {
            DefaultFloatingActionButton(
                modifier = Modifier.padding(Spacing.L),
                onClick = { if (isMapEditable) onSetMarkerClicked() }
            )
        } else if (areaMapState is AreaMapState.SetMarker) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.L, vertical = Spacing.S),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                OutlineButton(
                    title = R.string.cancel,
                    onClick = onCancelSetMarkerClicked,
                    modifier = Modifier.width(160.dp)
                )
                // Padding of 18.dp on every side gives a 36.dp gap, so the row content is 160 + 36
                // + 160 = 356.dp wide.
                Spacer(modifier = Modifier.padding(18.dp))
                // The lambda reads cameraPosition when clicked, so it sends the last position
                // AreaMapView reported, not the value from composition time.
                DefaultButton(
                    title = R.string.ok,
                    onClick = { onOkSetMarkerClicked(cameraPosition.value) },
                    modifier = Modifier.width(160.dp),
                )
            }
        }
    }
}
