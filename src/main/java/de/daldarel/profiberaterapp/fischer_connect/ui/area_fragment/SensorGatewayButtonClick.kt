/*
 * Turns a status and a callback into a no-argument click handler that forwards the status's event,
 * and skips the call when that event is null.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel

internal class SensorGatewayButtonClick(
    private val status: GatewayConfigStatus,
    private val onButtonClick: (GatewayCreationProcessViewModel.Event.Ui) -> Unit

) : () -> Unit {
    override fun invoke() {
        status.event?.let(onButtonClick)
    }
}
