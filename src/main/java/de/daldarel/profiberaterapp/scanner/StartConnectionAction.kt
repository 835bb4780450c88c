/*
 * A no-argument handler that sends a StartConnection UI event to the callback.
 */
package de.daldarel.profiberaterapp.scanner

internal class StartConnectionAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(MultiScannerViewModel.Event.Ui.StartConnection)
    }
}
