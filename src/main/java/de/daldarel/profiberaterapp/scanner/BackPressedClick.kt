/*
 * Callable that forwards a back press to the given handler as the OnBackPressed UI event.
 */
package de.daldarel.profiberaterapp.scanner

private class BackPressedClick(
    private val onEvent: (SensorDiscAndSensorGatewayScannerResultViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(SensorDiscAndSensorGatewayScannerResultViewModel.Event.Ui.OnBackPressed)
    }
}
