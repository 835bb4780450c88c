/*
 * Sends the OnDismissed UI event through the given callback each time this function object is
 * invoked.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Event

private class ComposeLayoutOnDismissed(
    private val onEvent: (Event) -> Unit
) : () -> Unit {
    override operator fun invoke() = onEvent(Event.Ui.OnDismissed)
}
