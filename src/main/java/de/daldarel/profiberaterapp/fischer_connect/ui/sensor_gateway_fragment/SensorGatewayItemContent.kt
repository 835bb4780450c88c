/*
 * Renders the body of one sensor gateway entry in a lazy list from a CmSensorGateway: a table of
 * its connected anchors, an optional block of configuration instructions, and a settings section
 * with the update interval control. Gateway data flows down into the child composables, while user
 * actions flow back up only through the onEvent callback as SensorGatewayViewModel events. The
 * composable holds no state of its own apart from the remembered click lambda.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Connector
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toGatewayConfigStatus
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.Instructions
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.SensorAnchorTableLayout
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerRed

/**
 * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
 * item's content.
 */
@Composable
fun LazyItemScope.SensorGatewayItemContent(
    gateway: CmSensorGateway,
    onEvent: (SensorGatewayViewModel.Event) -> Unit,
) {
    Column(
        Modifier
            .background(MaterialTheme.colors.defaultBackground())
            .padding(vertical = Spacing.L)
    ) {
        Column {
            Column {
                Text(
                    stringResource(id = R.string.fc_connected_anchor),
                    style = MaterialTheme.typography.h2.color(MaterialTheme.colors.fischerRed()),
                    modifier = Modifier.padding(Spacing.L)
                )

                // The Connector is built from gateway.numPorts.value, and anchors are laid out in
                // two columns. remember(onEvent) keeps the same click lambda across recompositions
                // until onEvent changes. A click wraps the anchor in Event.Ui.OpenAnchor.
                SensorAnchorTableLayout(
                    anchors = gateway.anchors,
                    numConnector = Connector(gateway.numPorts.value),
                    columns = 2,
                    onItemClicked = remember(onEvent) {
                        { anchor -> onEvent(SensorGatewayViewModel.Event.Ui.OpenAnchor(anchor)) }
                    }
                )
            }

            // When toGatewayConfigStatus returns null, the whole block is left out, including the
            // info icon and the instructions.
            gateway.toGatewayConfigStatus()?.let {
                Column(
                    modifier = Modifier.padding(horizontal = Spacing.L)
                ) {
                    // The icon is decorative, so contentDescription is null. It is drawn as a 46dp
                    // grey circle centred above the instructions.
                    Image(
                        painter = painterResource(id = R.drawable.ic_info_02),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(bottom = Spacing.L)
                            .size(46.dp)
                            .background(MaterialTheme.colors.fischerGrey2(), shape = CircleShape)
                            .align(Alignment.CenterHorizontally)
                    )
                    // Instructions is called as an extension on the non-null status from the let
                    // block.
                    it.Instructions()
                }
            }
        }
        // This settings section sits below the anchor and status columns and uses the same default
        // background.
        Column(
            Modifier
                .background(MaterialTheme.colors.defaultBackground())
                .padding(horizontal = Spacing.L)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_settings),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = Spacing.L)
            )
            EditSensorGatewayTitle(text = stringResource(R.string.fc_limits_title))
            EditSensorGatewaySubtitle(text = stringResource(R.string.fc_limits_subtitle))

            // UpdateInterval receives the whole gateway and the same onEvent, so its edits reach
            // the view model through the same channel as anchor clicks.
            UpdateInterval(
                Modifier.padding(top = Spacing.L),
                gateway,
                onEvent,
            )

            // A fixed 100dp spacer leaves empty space below the last control of the item.
            Spacer(Modifier.height(100.dp))
        }
    }
}
