/*
 * Renders the area view pager content for a CdAreaViewModel state, wrapped in a confirmation
 * dialog when the state asks for one. The class captures the state, callbacks and layout inputs
 * when it is built and exposes them as a composable lambda, so an instance can be passed wherever
 * a @Composable () -> Unit is expected. On each composition the state first picks the dialog
 * configuration and then the body: a horizontal row with a single area plan card, the picked-area
 * view, or nothing. The spotlight holder is shared with the caller and is written either here or
 * by the picked-area view.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.content.res.Resources
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessaryState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription

/**
 * Holds the inputs for one state. Because invoke reads only these fixed fields, showing a
 * different state needs a new instance.
 */
internal class AreaViewPagerDialogContent(
    private val state: CdAreaViewModel.State,
    private val onEvent: (event: CdAreaViewModel.Event) -> Unit,
    private val resources: Resources,
    private val density: Density,
    private val spotlightsDelegate: MutableState<List<SpotlightDescription>>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Three states map to a dialog whose texts come from string resources. Confirm actions are
        // remembered per onEvent, while the room cancel actions are rebuilt on each composition
        // because they also carry the current state. Any other state passes none, so only the body
        // is shown.
        DefaultAlertDialogIfNecessary(
            alertDialogState = when (state) {
                is CdAreaViewModel.State.DeleteAreaPlanRequested ->
                    DefaultAlertDialogIfNecessaryState(
                        shouldShowDialog = DeleteAreaDialogState,
                        dialogTitle = stringResource(id = R.string.ab_delete),
                        dialogText = stringResource(id = R.string.fc_delete_site_plan),
                        confirmButtonText = stringResource(id = R.string.ab_delete),
                        confirmAction = remember(onEvent) { DeleteAreaConfirmAction(onEvent) },
                        cancelAction = remember(onEvent) { DeleteAreaCancelAction(onEvent) }
                    )

                is CdAreaViewModel.State.DeleteRoomConfirmation ->
                    DefaultAlertDialogIfNecessaryState(
                        shouldShowDialog = DeleteRoomDialogState,
                        dialogTitle = stringResource(id = R.string.ab_delete),
                        dialogText = stringResource(id = R.string.cd_rooms_delete_text),
                        confirmButtonText = stringResource(id = R.string.ab_delete),
                        confirmAction = remember(onEvent) { DeleteRoomConfirmAction(onEvent) },
                        cancelAction = DeleteRoomCancelAction(
                            onEvent = onEvent,
                            state = state
                        )
                    )

                is CdAreaViewModel.State.MarkRoomAsCheckedConfirmation ->
                    DefaultAlertDialogIfNecessaryState(
                        shouldShowDialog = MarkRoomDialogState,
                        dialogTitle = stringResource(id = R.string.cd_check_all_area_title),
                        dialogText = stringResource(id = R.string.cd_check_all_area_text),
                        confirmButtonText = stringResource(id = R.string.ab_confirm),
                        confirmAction = remember(onEvent) { MarkRoomConfirmAction(onEvent) },
                        cancelAction = MarkRoomCancelAction(
                            onEvent = onEvent,
                            state = state
                        )
                    )

                else -> DefaultAlertDialogIfNecessaryState.none
            }
        ) {
            // The body is drawn under the dialog, so in DeleteAreaPlanRequested the card row stays
            // visible behind the delete prompt. A state that matches neither branch draws nothing.
            when (state) {
                is CdAreaViewModel.State.DeleteAreaPlanRequested,
                is CdAreaViewModel.State.Idle,
                -> {
                    OrientedLazyRow(
                        contentPadding = PaddingValues(all = 16.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Recomputes the spotlight descriptions from resources and density each
                        // time the row's item list is built, and publishes them through the shared
                        // holder.
                        spotlightsDelegate.value = getSpotlights(
                            resources = resources, density = density
                        )
                        item {
                            // This is the only item: a 160dp card with an 8dp trailing gap, inside
                            // the row's 16dp padding on all sides.
                            AreaPlanCard(
                                state = state,
                                onEvent = onEvent,
                                modifier = Modifier
                                    .width(160.dp)
                                    .padding(end = 8.dp)
                            )
                        }
                    }
                }

                is AreaPicked -> {
                    // Receives the holder itself rather than a value, so the picked-area view sets
                    // its own spotlights.
                    AreaPickedState(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(0.dp),
                        state = state,
                        onEvent = onEvent,
                        spotlightsDelegate = spotlightsDelegate
                    )
                }

                else -> {}
            }
        }
    }

}
