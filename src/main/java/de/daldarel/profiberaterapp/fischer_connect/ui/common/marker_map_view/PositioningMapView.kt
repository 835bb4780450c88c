/*
 * Shows an area map with controls for placing a marker, in one of two layouts chosen by the
 * stacked button. Plus and Edit overlay a floating action button on the map's bottom-end corner.
 * NoDisplay puts a full-width button below the map. The map reports each camera position into a
 * remembered state. While the map state is SetMarker, OK passes the latest of those positions to
 * the caller. The caller moves the map between Show and SetMarker through the callbacks, because
 * this composable keeps no mode of its own.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultAddEditFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.IconFab
import de.daldarel.profiberaterapp.theme.Spacing

/**
 * Which controls appear depends on both the button kind and whether areaMapState is Show or
 * SetMarker.
 */
@Composable
fun PositioningMapView(
    modifier: Modifier,
    areaMapState: AreaMapState,
    button: StackedButton = StackedButton.Plus(),
    isGesturesEnabled: Boolean = true,
    isMapEditable: Boolean = true,
    onSetMarkerClicked: () -> Unit,
    onMarkerClicked: (AreaPlanMarker) -> Unit,
    onOkSetMarkerClicked: (CmcdPlanLocation) -> Unit,
    onCancelSetMarkerClicked: () -> Unit,
) {
    // This value survives recomposition and starts at X 0.0, Y 0.0 with no altitude, so pressing
    // OK before the map reports any camera position hands over that origin.
    val cameraPosition = remember {
        mutableStateOf(CmcdPlanLocation(X(0.0), Y(0.0), altitude = null))
    }
    // Plus and Edit share the overlay layout, and NoDisplay uses the stacked column layout.
    when (button) {
        is StackedButton.Plus,
        is StackedButton.Edit -> {
            Box(
                modifier = modifier,
                contentAlignment = Alignment.BottomEnd
            ) {
                // isGesturesEnabled is passed here by position as the third argument, while the
                // NoDisplay branch omits it and relies on AreaMapView's default.
                AreaMapView(
                    modifier = Modifier.fillMaxSize(),
                    areaMapStateProvider = { areaMapState },
                    isGesturesEnabled,
                    onCameraPosition = { cameraPosition.value = it },
                    onMarkerClicked = onMarkerClicked
                )
                // In any state other than Show or SetMarker, only the map is drawn.
                when (areaMapState) {
                    is AreaMapState.Show -> {
                        // The button stays visible and clickable when the map is not editable, but
                        // the click then does nothing.
                        DefaultAddEditFloatingActionButton(
                            modifier = Modifier.padding(Spacing.L),
                            stackedButton = button,
                            onClick = { if (isMapEditable) onSetMarkerClicked() }
                        )
                    }

                    is AreaMapState.SetMarker -> {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = Spacing.L, vertical = Spacing.S),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Cancel hands control back to the caller without reading the camera
                            // position.
                            OutlineButton(
                                title = R.string.cancel,
                                onClick = onCancelSetMarkerClicked,
                                modifier = Modifier.width(160.dp),
                            )
                            Spacer(modifier = Modifier.padding(18.dp))
                            DefaultButton(
                                title = R.string.ok,
                                onClick = { onOkSetMarkerClicked(cameraPosition.value) },
                                modifier = Modifier.width(160.dp)
                            )
                        }
                    }

                    else -> {}
                }
            }
        }

        // This branch shows the map with a full-width button below it instead of a floating
        // button.
        StackedButton.NoDisplay -> {
            // The Column gets a bare Modifier, and the caller's modifier goes to the map itself,
            // so any size constraints apply to the map only.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AreaMapView(
                    modifier = modifier,
                    areaMapStateProvider = { areaMapState },
                    onCameraPosition = { cameraPosition.value = it },
                    onMarkerClicked = onMarkerClicked
                )
                when (areaMapState) {
                    is AreaMapState.Show -> {
                        // Unlike the floating button, this one is disabled outright when the map
                        // is not editable.
                        DefaultButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = Spacing.L, vertical = Spacing.S),
                            title = R.string.fc_set_marker,
                            enabled = isMapEditable,
                            onClick = onSetMarkerClicked
                        )
                    }

                    is AreaMapState.SetMarker -> {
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
                                modifier = Modifier.width(160.dp),
                            )
                            Spacer(modifier = Modifier.padding(18.dp))
                            // This mirrors the overlay branch, sending the last reported camera
                            // position on OK.
                            DefaultButton(
                                title = R.string.ok,
                                onClick = { onOkSetMarkerClicked(cameraPosition.value) },
                                modifier = Modifier.width(160.dp)
                            )
                        }
                    }

                    else -> {}
                }
            }
        }

        else -> {}
    }
}

/**
 * Edit and Plus each carry their own icon, and NoDisplay has none, so callers must handle null.
 */
fun StackedButton.icon(): IconFab? = when (this) {
    is StackedButton.Edit -> icon
    is StackedButton.Plus -> icon
    is StackedButton.NoDisplay -> null
}

/**
 * An empty marker list gives Plus so the user can add a marker, and any non-empty list gives Edit.
 * For example, one marker yields Edit. Each call builds a new instance.
 */
fun List<AreaPlanMarker>.stackButton(): StackedButton =
    if (this.isEmpty()) StackedButton.Plus() else StackedButton.Edit()
