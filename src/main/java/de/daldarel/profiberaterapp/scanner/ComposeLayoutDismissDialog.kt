/*
 * Turns a call with no arguments into a DismissDialog UI event and sends it through the given
 * event callback.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Event

private class ComposeLayoutDismissDialog(
    private val onEvent: (Event) -> Unit
) : () -> Unit {
    override operator fun invoke() = onEvent(Event.Ui.DismissDialog)
}
