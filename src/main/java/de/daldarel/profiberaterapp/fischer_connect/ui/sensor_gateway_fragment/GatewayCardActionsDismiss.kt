/*
 * Cancels a name edit by restoring the original name and then closing the card's action layout.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardAction

private class GatewayCardActionsDismiss(
    private val originalName: String,
    private val cardAction: CardAction,
    private val editedSensorName: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The name is reset before the dismiss call, so the field already shows the old name when
        // the layout closes.
        editedSensorName.value = originalName
        cardAction.dismissLayout()
    }
}
