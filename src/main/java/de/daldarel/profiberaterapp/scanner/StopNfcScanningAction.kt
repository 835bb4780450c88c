/*
 * A function object that sends StopNfcScanning through onEvent; DialogScreenContent gives it to
 * the bottom sheet's modal state.
 */
package de.daldarel.profiberaterapp.scanner

internal class StopNfcScanningAction(private val onEvent: (MultiScannerViewModel.Event) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onEvent(MultiScannerViewModel.Event.Ui.StopNfcScanning)
    }
}
