/*
 * Stores the fixed UI pieces of the sensor gateway tab as composable lambdas: a page title, an
 * empty-state screen, and a spacer sized by Spacing.FloatingActionButton. Each lambda calls
 * stringResource, so it can only run inside a composition. The empty state first builds a
 * NoContentState from an icon, a heading and two hint boxes. It then layers NoContentScreen and a
 * WasherInformationBox in one Box.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentState
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.WasherInformationBox
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaTabsPageTitle
import de.daldarel.profiberaterapp.theme.Spacing

/**
 * This suppression applies to sensorGatewaysTitle alone, not to the two properties below it.
 */
@Suppress("ktlint:standard:function-naming")
internal val sensorGatewaysTitle =
    @Composable {
        AreaTabsPageTitle(title = Title(stringResource(R.string.fc_title_sensorgateways)))
    }
internal val noSensorGatewaysContent =
    @Composable {
        // The hint boxes render in list order: the tap-button hint first, then the create-gateway
        // hint.
        val state =
            NoContentState(
                icon = R.drawable.ic_sensor_marker,
                title = Title(stringResource(R.string.fc_no_sensor_gateway_created_yet)),
                noContentDescriptionBoxStates =
                    listOf(
                        NoContentState.NoContentDescriptionBoxState(
                            Title(stringResource(R.string.fc_tap_button)),
                        ),
                        NoContentState.NoContentDescriptionBoxState(
                            Title(stringResource(R.string.fc_create_sensor_gateway)),
                        ),
                    ),
            )

        // With TopStart as the default alignment, the screen fills from the top-left, while the
        // info box sets its own alignment.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            NoContentScreen(
                noContentState = state,
            )
            // The end inset is 24dp + 56dp + Spacing.L, so with Spacing.L at 16dp the box stops
            // 96dp short of the end edge.
            WasherInformationBox(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(
                            start = Spacing.L,
                            top = 0.dp,
                            end = 24.dp + 56.dp + Spacing.L,
                            bottom = Spacing.L,
                        ),
                titleRes = R.string.sensors_info_url_title,
            )
        }
    }
internal val floatingActionButtonSpacer =
    @Composable {
        Spacer(Modifier.height(Spacing.FloatingActionButton))
    }
