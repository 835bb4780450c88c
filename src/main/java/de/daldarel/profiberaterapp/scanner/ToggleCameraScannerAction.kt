/*
 * A function object that sends ToggleScanner through onEvent with the Camera scanner mode.
 */
package de.daldarel.profiberaterapp.scanner

internal class ToggleCameraScannerAction(private val onEvent: (MultiScannerViewModel.Event) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onEvent(
            MultiScannerViewModel.Event.Ui.ToggleScanner(
                multiScannerMode = MultiScannerViewModel.State.Data.MultiScannerMode.Camera
            )
        )
    }
}
