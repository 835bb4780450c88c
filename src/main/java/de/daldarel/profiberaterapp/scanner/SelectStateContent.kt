/*
 * Draws a selection screen for a SelectState inside a Box. A dialog gate wraps the body, and that
 * body shows either a no-content screen or an item list, then a floating action button. While
 * buildings or floors load, a centred spinner is added as well. The state is only read here. User
 * actions leave through the onCreateArea and onDismissDialog callbacks and through the state's own
 * onFabClick. Whether the dialog shows is decided by CreateFloorDialogCondition from the same
 * state.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultDialogIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ItemList
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.theme.Spacing

internal class SelectStateContent<S, I>(
    private val state: SensorDiscAndSensorGatewayScannerResultFragment.SelectState<S, I>,
    private val onCreateArea: (CmcdAreaPayload) -> Unit,
    private val onDismissDialog: () -> Unit,
    private val backgroundColor: Color
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The dialog shows while the state asks for it; its content lets the user create an
            // area or dismiss.
            DefaultDialogIfNecessary(
                showDialog = CreateFloorDialogCondition(state),
                dialogContent = {
                    CreateAreaDialogContent(
                        onCreateArea = onCreateArea,
                        onDismissDialog = onDismissDialog
                    )()
                }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(backgroundColor),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Empty items only count as no content once loading is over. For example, zero
                    // items during LoadFloors take the list branch, where the spinner drawn below
                    // covers the blank area.
                    if (state.items.isEmpty() && state.state !is SensorDiscAndSensorGatewayScannerResultViewModel.State.LoadBuildings && state.state !is SensorDiscAndSensorGatewayScannerResultViewModel.State.LoadFloors) {
                        NoContentScreen(state.noContentState)
                    } else {
                        // Swipe refresh and item actions are no-ops here. The header and each row
                        // are drawn from the same state, and rows are keyed by state.itemKey.
                        ItemList<I, Unit>(
                            modifier = Modifier.background(backgroundColor),
                            contentPadding = PaddingValues(horizontal = Spacing.L),
                            onSwipeRefresh = {},
                            items = state.items,
                            onItemActionClick = {},
                            headerUi = {
                                DescriptionText(state)()
                            },
                            itemUI = { pos, item ->
                                SelectItemContent(state)(pos, item)
                            },
                            verticalArrangement = Arrangement.spacedBy(Spacing.L),
                            itemKey = state.itemKey
                        )
                    }
                }
                // Without an own click handler the button does nothing
                DefaultFloatingActionButton(
                    modifier = Modifier
                        .padding(Spacing.L)
                        .align(Alignment.BottomEnd),
                    onClick = state.onFabClick ?: {}
                )
                // Emitted after the list and the button so it stacks above them in the box. Only
                // the two loading states show it, and every other state adds nothing here.
                when (state.state) {
                    is SensorDiscAndSensorGatewayScannerResultViewModel.State.LoadBuildings, is SensorDiscAndSensorGatewayScannerResultViewModel.State.LoadFloors -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}
