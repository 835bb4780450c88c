/*
 * A function object that sends RestartScanning through onEvent, used as the new-gateway dialog's
 * dismiss handler.
 */
package de.daldarel.profiberaterapp.scanner

internal class RestartScanningAction(private val onEvent: (MultiScannerViewModel.Event) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onEvent(MultiScannerViewModel.Event.Ui.RestartScanning)
    }
}
