/*
 * Turns a back press into an OnBackPressed UI event sent to the supplied callback.
 */
package de.daldarel.profiberaterapp.scanner

private class BackPressedAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(MultiScannerViewModel.Event.Ui.OnBackPressed)
    }
}
