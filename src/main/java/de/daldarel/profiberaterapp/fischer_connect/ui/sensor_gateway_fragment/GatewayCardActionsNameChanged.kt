/*
 * Copies each typed text into the shared edited-name state, the state that the text field
 * displays.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import androidx.compose.runtime.MutableState

internal class GatewayCardActionsNameChanged(
    private val editedSensorName: MutableState<String>,
) : (String) -> String {
    override fun invoke(text: String): String {
        editedSensorName.value = text
        return ""
    }
}
