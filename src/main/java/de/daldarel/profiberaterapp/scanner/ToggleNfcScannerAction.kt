/*
 * A function object that sends ToggleScanner through onEvent with the Nfc mode, the NFC
 * counterpart of the camera toggle.
 */
package de.daldarel.profiberaterapp.scanner

internal class ToggleNfcScannerAction(private val onEvent: (MultiScannerViewModel.Event) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onEvent(
            MultiScannerViewModel.Event.Ui.ToggleScanner(
                multiScannerMode = MultiScannerViewModel.State.Data.MultiScannerMode.Nfc
            )
        )
    }
}
