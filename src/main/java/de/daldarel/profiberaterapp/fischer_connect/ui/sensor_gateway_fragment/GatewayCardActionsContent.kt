/*
 * Shows a text field bound to the shared edited-name state, styled with the theme's default
 * background.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.theme.defaultBackground

private class GatewayCardActionsContent(
    private val editedSensorName: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The field shows the current state value, and typing writes back through the callback
        // below.
        DefaultTextField(
            background = MaterialTheme.colors.defaultBackground(),
            textFlow = editedSensorName.value,
            onValueChange = remember(editedSensorName) {
                // Remembered with the state object as key, so recompositions reuse one callback,
                // and a new one is built only for a different MutableState.
                GatewayCardActionsNameChanged(
                    editedSensorName
                )
            }
        )
    }
}
