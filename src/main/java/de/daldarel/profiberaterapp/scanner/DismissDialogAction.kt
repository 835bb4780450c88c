package de.daldarel.profiberaterapp.scanner

private class DismissDialogAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Sends the same DismissDialog event no matter which dialog is open.
        onEvent(MultiScannerViewModel.Event.Ui.DismissDialog)
    }
}
