/*
 * Lays out a fixed settings block: a switch titled "Last" above a row of minimum and maximum
 * inputs in kN. The switch is always shown as on and ignores taps. Each input keeps its own text
 * state inside the composition, so edits last only while this composable stays composed and are
 * never passed to a caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.previews

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TrailingBehaviour
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.FischerSwitch

@Composable
fun Setting() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // checked is hardcoded to true and onCheckedChange does nothing, so tapping never
            // changes the switch.
            FischerSwitch(
                modifier = Modifier.padding(end = Spacing.S),
                checked = true,
                onCheckedChange = {}
            )
            Text(text = "Last", style = MaterialTheme.typography.h3)
        }
        // Horizontal padding indents the inputs relative to the switch row above.
        Row(
            modifier = Modifier.padding(horizontal = Spacing.XXXL),
            verticalAlignment = Alignment.Top
        ) {
            // remember keeps the typed text across recompositions; both fields start at the string
            // "5", not a number.
            var minValue by remember {
                mutableStateOf("5")
            }
            var maxValue by remember {
                mutableStateOf("5")
            }
            // The update lambda stores the new text, and its last expression, an empty string,
            // becomes the value it returns to DefaultTextField.
            DefaultTextField(
                value = minValue,
                onValueChange = {
                    minValue = it
                    ""
                },
                modifier = Modifier.weight(0.5f),
                label = stringResource(id = R.string.fc_min),
                trailingBehaviour = TrailingBehaviour.WithUnit(
                    unit = "kN"
                )
            )
            // Both fields are weighted 0.5f, so they split the width left after this spacer
            // evenly.
            Spacer(modifier = Modifier.width(Spacing.L))
            DefaultTextField(
                value = maxValue,
                onValueChange = {
                    maxValue = it
                    ""
                },
                modifier = Modifier.weight(0.5f),
                label = stringResource(id = R.string.fc_max),
                trailingBehaviour = TrailingBehaviour.WithUnit(
                    unit = "kN"
                )
            )
        }
    }
}
