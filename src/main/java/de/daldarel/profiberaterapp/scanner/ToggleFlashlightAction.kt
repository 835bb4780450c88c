/*
 * Sends the ToggleFlashlight camera-control event to the supplied event callback.
 */
package de.daldarel.profiberaterapp.scanner

internal class ToggleFlashlightAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(CameraControl.ToggleFlashlight)
    }
}
