/*
 * Builds Compose switch rows: a toggle with a title, followed by content that receives the current
 * checked state. The map-entry overloads read the checked flag from a BooleanProperty entry and
 * report each toggle to onUpdate with the entry's key and a copied property, so callers can tell
 * which setting changed. The entry-based TwoFieldSwitch puts two number fields under that switch
 * and makes them editable only while it is on. The CmSensorProperty TwoFieldSwitch just lays out
 * two text fields side by side, and the preview keeps its toggle state locally.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.tooling.preview.Preview

import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorProperty
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorProperty.BooleanProperty
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorProperty.NumberProperty
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorProperty
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.SettingContentTwoFields
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.SettingsTextField
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.FischerSwitch

/**
 * The idea of this function is to model a switch with two connected Float-Inputs.
 */
@Composable
fun TwoFieldSwitch(
    unit: Units.Unit,
    firstProperty: CmSensorProperty,
    onFirstPropertyUpdate: (Value?) -> Unit,
    secondProperty: CmSensorProperty,
    onSecondPropertyUpdate: (Value?) -> Unit,
    enabled: Boolean
) {
    // Both fields share the same unit and enabled flag, but each reports through its own callback,
    // so the two values never get mixed up.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        SettingsTextField(
            unit = unit,
            property = firstProperty,
            enabled = enabled,
            onUpdate = onFirstPropertyUpdate
        )

        // Puts a Spacing.L gap between the two fields.
        Spacer(Modifier.width(Spacing.L))

        SettingsTextField(
            unit = unit,
            property = secondProperty,
            enabled = enabled,
            onUpdate = onSecondPropertyUpdate,
        )
    }
}

/**
 * Standardized SwitchLayout
 *
 * This function provides a simplified switch dialog with two intuitive inputs.
 *
 * Example:
 * If the SwitchLine is "Uhrzeit und Datum", you might front a switch with the "is the feature activated" boolean,
 * and a numberProperty "Time". You have to differentiate between the value retrieved from this property because
 * otherwise you might end up taking the activation-boolean when looking for the time-parameter.
 * This is why each field has an identifier.
 */
@Composable
fun TwoFieldSwitch(
    modifier: Modifier = Modifier,
    title: String,
    switchEntry: MutableMap.MutableEntry<String, BooleanProperty>?,
    firstEntry: MutableMap.MutableEntry<String, NumberProperty>?,
    secondEntry: MutableMap.MutableEntry<String, NumberProperty>?,
    onUpdate: (String, SensorProperty) -> Unit
) {
    // If any of the three entries is null, nothing is drawn at all: no switch, no title and no
    // fields.
    if (switchEntry != null && firstEntry != null && secondEntry != null) {
        // The content lambda gets isChecked and passes it as enabled, so the two number fields
        // stay visible when the switch is off but cannot be edited.
        DefaultSwitch(
            modifier = modifier,
            title,
            switchEntry = switchEntry,
            onUpdate = onUpdate
        ) { isChecked ->
            SettingContentTwoFields(
                enabled = isChecked,
                onUpdate = onUpdate,
                first = firstEntry,
                second = secondEntry
            )
        }
    }
}

@Composable
fun DefaultSwitch(
    modifier: Modifier = Modifier,
    title: String,
    switchEntry: MutableMap.MutableEntry<String, BooleanProperty>,
    onUpdate: (String, SensorProperty) -> Unit,
    content: @Composable ColumnScope.(Boolean) -> Unit
) {
    // The checked state is read from the entry's property at composition. A toggle sends a copy of
    // the property with the new value, together with the entry key, to onUpdate. The entry itself
    // is not written here, so the switch only shows the new state once the caller updates its data
    // and recomposes.
    DefaultSwitch(
        modifier = modifier,
        title = title,
        isChecked = switchEntry.value.value,
        onCheckedChanged = { onUpdate(switchEntry.key, switchEntry.value.copy(value = it)) },
        content = content
    )
}

@Composable
fun DefaultSwitch(
    modifier: Modifier = Modifier,
    title: String,
    isChecked: Boolean,
    onCheckedChanged: (Boolean) -> Unit,
    content: @Composable ColumnScope.(Boolean) -> Unit
) {
    // The fill-width and wrap-height defaults come first, and the caller's modifier is chained
    // after them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Turns off minimum touch target enforcement only for the switch, so it is not padded
            // out to the Material minimum size next to the title.
            CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
                FischerSwitch(
                    modifier = Modifier.padding(end = Spacing.S),
                    checked = isChecked,
                    onCheckedChange = onCheckedChanged
                )
            }

            // The negative baseline shift lowers the title text a little relative to the switch.
            Text(
                text = title,
                style =
                MaterialTheme.typography.h3.copy(
                    baselineShift = BaselineShift(-0.3f)
                ),
            )
        }

        // Content is drawn below the switch row, in the Column's scope, with the same checked flag
        // the switch shows.
        content(isChecked)
    }
}

@Preview
@Composable
fun PreviewDefaultSwitch() {
    AppTheme {
        // The state is held in remember, so each toggle recomposes the preview with the flipped
        // value.
        var isOn by remember { mutableStateOf(false) }
        DefaultSwitch(
            title = "Hallo Welt",
            isChecked = isOn,
            onCheckedChanged = { isOn = !isOn }
        ) {
            // Shows the checked flag passed to content, so the preview shows the content following
            // the switch.
            Text("bla $it")
        }
    }
}
