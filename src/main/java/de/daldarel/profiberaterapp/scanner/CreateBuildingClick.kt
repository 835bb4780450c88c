/*
 * Callable with no arguments that sends the CreateBuilding UI event to the given handler on every
 * call.
 */
package de.daldarel.profiberaterapp.scanner

private class CreateBuildingClick(
    private val onEvent: (SensorDiscAndSensorGatewayScannerResultViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(SensorDiscAndSensorGatewayScannerResultViewModel.Event.Ui.CreateBuilding)
    }
}
