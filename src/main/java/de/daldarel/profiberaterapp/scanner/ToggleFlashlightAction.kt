package de.daldarel.profiberaterapp.scanner

private class ToggleFlashlightAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Sends a CameraControl event rather than a Ui event through the same onEvent.
        onEvent(CameraControl.ToggleFlashlight)
    }
}
