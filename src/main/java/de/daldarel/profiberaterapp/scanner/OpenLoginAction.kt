/*
 * A function object that sends the OpenLogin UI event through onEvent.
 */
package de.daldarel.profiberaterapp.scanner

internal class OpenLoginAction(private val onEvent: (MultiScannerViewModel.Event) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onEvent(MultiScannerViewModel.Event.Ui.OpenLogin)
    }
}
