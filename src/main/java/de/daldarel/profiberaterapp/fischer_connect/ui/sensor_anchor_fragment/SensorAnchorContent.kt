/*
 * Renders a sensor anchor's detail section inside a lazy list. The section has a header naming the
 * connected gateway with its status and battery icons, then a settings block with environment,
 * surface and torque fields, force and temperature threshold switches, and a telemetry interval
 * picker. SensorAnchorContent holds the gateway name, gateway, anchor and onUpdate callback, and
 * anchorDetails builds one and runs its Content extension in the caller's LazyItemScope. The
 * temperature fields, switches and interval picker report edits through onUpdate, and nothing here
 * keeps the edited values, so the screen changes only when a recomposition brings an updated
 * anchor. The one piece of local state is the interval picker's bubble.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.batteryIcon
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.CornerDecorationLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultSwitch
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TwoFieldSwitch
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextBubble
import de.daldarel.profiberaterapp.fischer_connect.ui.common.statusIcon
import de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker.ExternalBubbleSettings
import de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker.HeartbeatCarouselPicker
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.EditSensorGatewaySubtitle
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.EditSensorGatewayTitle
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerRed

/**
 * Holds only the values passed in and no state of its own. Content reads them on each composition,
 * so a new instance with a new anchor is what updates the view.
 */
internal class SensorAnchorContent(
    private val gatewayName: String,
    private val sensorGateway: CmSensorGateway,
    private val sensorAnchor: CmSensorAnchor,
    private val onUpdate: (CmSensorAnchorProperties) -> Unit,
) {

    /**
     * An extension on LazyItemScope so it can run as a lazy list item. It stacks, top to bottom:
     * the gateway header, a divider, the settings and limits column, the interval picker box and a
     * bottom spacer.
     */
    @Composable
    fun LazyItemScope.Content() {

        // Shared by the settings, limits and interval section titles so that each of them gets the
        // same XL gap above it.
        val margin = Modifier.padding(top = Spacing.XL)

        // The outer column paints the default background across the full width behind every
        // section below.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.defaultBackground())
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Insets the header block by Spacing.L on all sides.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Spacing.L),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The red h2 label above the grey gateway row.
                    Text(
                        text = stringResource(id = R.string.fc_connected_to),
                        style = MaterialTheme.typography.h2.color(MaterialTheme.colors.fischerRed()),
                    )
                    // The grey row gets its own Spacing.L padding inside the header's padding.
                    Row(
                        modifier = Modifier
                            .background(MaterialTheme.colors.fischerGrey2())
                            .padding(Spacing.L),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // weight(1f) gives the gateway name all the width the icons leave, so the
                        // status and battery icons sit at the row's end.
                        Text(
                            text = gatewayName,
                            style = MaterialTheme.typography.h3,
                            modifier = Modifier.weight(1f),
                        )
                        // The status shown is the gateway's, not the anchor's. statusIcon()
                        // supplies both the drawable and the tint used below.
                        val statusIcon = sensorGateway.status.statusIcon()
                        // With a null contentDescription, accessibility services skip this icon.
                        Icon(
                            painter = painterResource(id = statusIcon.icon),
                            contentDescription = null,
                            tint = statusIcon.color,
                            modifier = Modifier
                                .height(20.dp)
                                .padding(end = Spacing.XS)
                        )
                        // The whole corner block is skipped when batteryLevel is null or
                        // batteryIcon() returns null. In that case the critical-battery dot is not
                        // drawn either, not only the battery icon.
                        sensorGateway.batteryLevel?.batteryIcon()?.let { batteryRes ->
                            CornerDecorationLayout(
                                decorator = { BatteryCriticalDecorator(sensorGateway)(this, it) },
                                content = { BatteryIconContent(batteryRes)(this, it) },
                            )
                        }
                    }
                }
            }

            // Separates the gateway header from the settings. The padding insets the line by
            // Spacing.L.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Spacing.L),
            )

            // Holds the settings and the two threshold switches.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Gives the settings and limits block its Spacing.L inset.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Spacing.L),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Shared by the three field wrappers and the two dropdowns below, so each
                    // field starts with Spacing.XL of top padding.
                    val fieldModifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Spacing.XL)

                    // A decorative settings icon, centred horizontally and padded above and below
                    // by Spacing.L.
                    Image(
                        painterResource(id = R.drawable.ic_settings),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(vertical = Spacing.L),
                    )

                    // Opens the settings block with the shared XL margin above it.
                    EditSensorGatewayTitle(modifier = margin, text = stringResource(id = R.string.fc_settings))

                    // Uses let, not ?.let, so the field is always drawn. The title comes from the
                    // property's own label, and the dropdown object is built and then invoked at
                    // once with ().
                    sensorAnchor.properties.environment.let { environment ->
                        FieldWithTitle(fieldModifier, environment.label.value) {
                            SensorPropertyDropDown(
                                settingsModifier = fieldModifier,
                                environment = environment,
                                onUpdate = onUpdate,
                                sensorAnchor = sensorAnchor,
                            )()
                        }
                    }

                    // Same pattern as the environment field, but for the surface property, with
                    // its own dropdown type.
                    sensorAnchor.properties.surface.let { surface ->
                        FieldWithTitle(fieldModifier, surface.label.value) {
                            SensorAnchorDropDownContent(
                                settingsModifier = fieldModifier,
                                surface = surface,
                                onUpdate = onUpdate,
                                sensorAnchor = sensorAnchor,
                            )()
                        }
                    }

                    // The torque editor gets no settingsModifier, unlike the two dropdowns. It
                    // receives the anchor and onUpdate so it can send its changes on.
                    sensorAnchor.properties.torque.let { torque ->
                        FieldWithTitle(fieldModifier, torque.label.value) {
                            SensorAnchorTorqueContent(
                                torque = torque,
                                onUpdate = onUpdate,
                                sensorAnchor = sensorAnchor,
                            )()
                        }
                    }

                    // Both threshold switches use this Spacing.L top padding, which is smaller
                    // than the XL gap before the fields.
                    val switchModifier = Modifier.padding(top = Spacing.L)

                    // The limits section title uses the same XL margin as the settings title.
                    EditSensorGatewayTitle(
                        modifier = margin,
                        text = stringResource(id = R.string.fc_anchor_limit_title)
                    )
                    // The subtitle is passed no modifier, so it sits right under the title.
                    EditSensorGatewaySubtitle(
                        text = stringResource(id = R.string.fc_anchor_limit_subtitle)
                    )

                    // checked is read from sensorAnchor rather than from local state. Toggling
                    // only sends the switch's new value, and the switch flips once the updated
                    // anchor comes back.
                    DefaultSwitch(
                        modifier = switchModifier,
                        title = stringResource(id = R.string.fc_force),
                        isChecked = sensorAnchor.properties.forceThresholdsSwitch.value,
                        onCheckedChanged = SensorAnchorForceThresholdsUpdate(onUpdate, sensorAnchor),
                        content = { SensorAnchorForceSwitchContent(sensorAnchor, onUpdate)(this, it) },
                    )

                    // Works like the force switch: the checked state follows
                    // sensorAnchor.properties.temperatureThresholdsSwitch, and the min and max
                    // temperature fields are enabled with it.
                    DefaultSwitch(
                        modifier = switchModifier,
                        title = stringResource(id = R.string.fc_temperature),
                        isChecked = sensorAnchor.properties.temperatureThresholdsSwitch.value,
                        onCheckedChanged = SensorAnchorTemperatureThresholdUpdate(onUpdate, sensorAnchor),
                        content = { enabled ->
                            TwoFieldSwitch(
                                unit = sensorAnchor.units.temperature,
                                firstProperty = sensorAnchor.properties.minTemperature,
                                onFirstPropertyUpdate = {
                                    onUpdate(sensorAnchor.properties.copy(minTemperature = sensorAnchor.properties.minTemperature.copy(value = it)))
                                },
                                secondProperty = sensorAnchor.properties.maxTemperature,
                                onSecondPropertyUpdate = {
                                    onUpdate(sensorAnchor.properties.copy(maxTemperature = sensorAnchor.properties.maxTemperature.copy(value = it)))
                                },
                                enabled = enabled,
                            )
                        },
                    )
                }
            }

            // A Box, not a Column, so that the bubble below can be laid over the interval picker
            // at its bottom centre.
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.L)
            ) {
                // The current interval property, read from the anchor and passed to the picker as
                // its shown value.
                val monitoringInterval = sensorAnchor.properties.telemetryInterval
                // Null means no bubble is shown. The picker sets it through externalBubble, and
                // remember keeps it across recompositions of this item.
                var settings: ExternalBubbleSettings? by remember { mutableStateOf(null) }

                // Holds the interval title and the picker. The bubble is drawn outside this column
                // so that it overlays it.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The interval section title, with the same XL margin as the other section
                    // titles.
                    EditSensorGatewayTitle(
                        modifier = margin,
                        text = stringResource(id = R.string.fc_anchor_interval_title),
                    )
                    // A picked interval is not kept here. It goes out as the new telemetryInterval,
                    // and value reflects it only after the anchor is updated.
                    HeartbeatCarouselPicker(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(id = R.string.fc_anchor_interval_subtitle),
                        sensorProperty = monitoringInterval,
                        externalBubble = { settings = it },
                        onUpdate = { value ->
                            onUpdate(
                                sensorAnchor.properties.copy(telemetryInterval = value)
                            )
                        }
                    )
                }

                // Drawn after the column, so the bubble appears on top of the picker. Its distance
                // from the bottom comes from the picker's bottomPadding.
                settings?.let { bubbleSettings ->
                    DefaultTextBubble(
                        text = bubbleSettings.message,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = bubbleSettings.bottomPadding)
                    )
                }

            }

            // Ends the section with a fixed 100 dp of empty space below the interval picker.
            Spacer(
                modifier = Modifier.height(100.dp)
            )
        }
    }
}

/**
 * The anchor's details below its card: connected gateway, settings, limits and interval.
 */
@Composable
internal fun LazyItemScope.anchorDetails(
    gatewayName: String,
    gateway: CmSensorGateway,
    anchor: CmSensorAnchor,
    onUpdate: (CmSensorAnchorProperties) -> Unit,
) = with(SensorAnchorContent(gatewayName, gateway, anchor, onUpdate)) { Content() }
