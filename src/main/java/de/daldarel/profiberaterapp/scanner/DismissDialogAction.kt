/*
 * Turns the event callback into a no-argument handler that emits DismissDialog.
 */
package de.daldarel.profiberaterapp.scanner

internal class DismissDialogAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(MultiScannerViewModel.Event.Ui.DismissDialog)
    }
}
