package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.IconFab
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onInRootPositionedCenteredOffset
import de.daldarel.profiberaterapp.theme.Spacing
import de.pelnora.common.util.extensions.exhaustive

/**
 * Extended [PositioningMapView].
 * Added was the functionality to display an alternative composable instead of the map,
 * if no map was set and also be able to set the map with an action button (FAB).
 */
@Composable
fun ModifiablePositioningMapView(
        modifier: Modifier = Modifier,
        areaMapState: AreaMapState,
        stackedButton: StackedButton = StackedButton.Plus(),
        isGesturesEnabled: Boolean = true,
        onActionButtonPositioned: (Position) -> Unit = { /* do nothing */ },
        onUploadAreaPlanClicked: (() -> Unit)? = null,
        onSetMarkerClicked: () -> Unit,
        onMarkerClicked: (AreaPlanMarker) -> Unit,
        onOkSetMarkerClicked: (CmcdPlanLocation) -> Unit,
        onCancelSetMarkerClicked: () -> Unit,
        onNoPlan: @Composable () -> Unit,
) {

    // BottomEnd places the FAB in the bottom-right corner. Being declared after the map, it is
    // drawn on top of it.
    Box(
            modifier = modifier,
            contentAlignment = Alignment.BottomEnd,
    ) {
        // Because of exhaustive, this when is used as an expression, so the compiler requires
        // every AreaMapState case to be handled.
        when (areaMapState) {

            is AreaMapState.NoPlan -> onNoPlan()

            is AreaMapState.Show,
            is AreaMapState.SetMarker,
            -> {
                PositioningMapView(
                        modifier = Modifier.fillMaxSize(),
                        areaMapState = areaMapState,
                        button = stackedButton,
                        isGesturesEnabled = isGesturesEnabled,
                        onSetMarkerClicked = onSetMarkerClicked,
                        onMarkerClicked = onMarkerClicked,
                        onOkSetMarkerClicked = onOkSetMarkerClicked,
                        onCancelSetMarkerClicked = onCancelSetMarkerClicked
                )
            }

        }.exhaustive()
        // A null upload callback hides the FAB in every state, including NoPlan.
        if (onUploadAreaPlanClicked != null) {
            // When a stacked button is shown, the FAB is lifted by 56 dp plus Spacing.S so it sits
            // above that button instead of covering it. With StackedButton.NoDisplay only
            // Spacing.S is added.
            val bottomPadding = when (stackedButton) {
                is StackedButton.Plus, is StackedButton.Edit -> 56.dp + Spacing.S
                StackedButton.NoDisplay -> Spacing.S
            }

            // The padding calls add up, so the bottom inset is Spacing.L plus bottomPadding, e.g.
            // Spacing.L + 56 dp + Spacing.S for Plus. The position callback comes after both, so
            // it reports the centre of the padded-in button.
            val fabModifier = Modifier
                .padding(Spacing.L)
                .padding(bottom = bottomPadding)
                .onInRootPositionedCenteredOffset(
                        onActionButtonPositioned
                )
            // The icon follows the state: Plus while no plan is set, Edit once a plan is shown.
            DefaultFloatingActionButton(
                    modifier = fabModifier,
                    icon = areaMapState.iconFab(),
                    onClick = { onUploadAreaPlanClicked() }
            )
        }
    }
}

/**
 * Two [IconFab] are possible: [IconFab.Plus] and [IconFab.Edit]
 *
 * [AreaMapState.NoPlan] and [AreaMapState.SetMarker] have PlusFab.
 *
 * [AreaMapState.Show] has EditFab.
 *
 * Any other state results in an [IllegalArgumentException].
 */
fun AreaMapState.iconFab(): IconFab = when (this) {
    AreaMapState.NoPlan,
    is AreaMapState.SetMarker,
    -> IconFab.Plus
    is AreaMapState.Show -> IconFab.Edit
    else -> throw IllegalArgumentException("State not defined in AreaMapState")
}


/**
 * Empty-state screen with three hint boxes in the order shown, usable as onNoPlan content.
 */
@Composable
fun OverviewNoAreaPlan(
        isParentScrollable: Boolean = false,
) = NoContentScreen(
        isParentScrollable = isParentScrollable,
        noContentState = NoContentState(
                icon = R.drawable.ic_map,
                title = Title(stringResource(R.string.fc_no_location_plan)),
                noContentDescriptionBoxStates = listOf(
                        NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.fc_upload_site_plan))),
                        NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.fc_set_marker))),
                        NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.fc_keep_overview)))
                ),
        )
)
