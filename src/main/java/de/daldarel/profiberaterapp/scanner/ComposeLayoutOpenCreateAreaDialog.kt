/*
 * Each call sends the OpenCreateAreaDialog UI event to the supplied event callback. It holds no
 * other state.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Event

private class ComposeLayoutOpenCreateAreaDialog(
    private val onEvent: (Event) -> Unit
) : () -> Unit {
    override operator fun invoke() = onEvent(Event.Ui.OpenCreateAreaDialog)
}
