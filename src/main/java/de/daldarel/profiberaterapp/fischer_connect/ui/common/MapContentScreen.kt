/*
 * Shows a 16:9 map fixed behind a vertically scrolling column. The column opens with an empty 16:9
 * box matching the map, so the map shows through there and carries the add/edit button. Below it,
 * the caller's content sits on an opaque background and scrolls up over the map.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultAddEditFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.stackButton
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground

@Composable
fun MapContentScreen(
    areaMapState: AreaMapState,
    onEditMarkerPosition: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Box(modifier = Modifier) {
        // Drawn first in the Box, so it lies beneath the column. Being outside the scroll, it
        // stays put. Marker clicks and camera changes are ignored here.
        AreaMapView(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9),
            areaMapStateProvider = { areaMapState },
            false,
            onMarkerClicked = {},
            onCameraPosition = {}
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // Same width and aspect ratio as the map, so its bottom edge lines up with the map's.
            // With no background, the map stays visible behind it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9)
            ) {
                // position floating action button
                val floatingActionButtonState = areaMapState.markers.stackButton()

                // Clicks are passed straight to onEditMarkerPosition.
                DefaultAddEditFloatingActionButton(
                    modifier = Modifier.padding(Spacing.L),
                    stackedButton = floatingActionButtonState,
                    onClick = { onEditMarkerPosition() }
                )
            }

            // The opaque background is what covers the map as this content scrolls over it.
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colors.defaultBackground())
                    .fillMaxWidth(),
                content = content
            )
        }
    }
}
