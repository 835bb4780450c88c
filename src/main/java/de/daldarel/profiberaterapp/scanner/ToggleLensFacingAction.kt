/*
 * Sends the ToggleLensFacing camera-control event to the supplied event callback.
 */
package de.daldarel.profiberaterapp.scanner

internal class ToggleLensFacingAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(CameraControl.ToggleLensFacing)
    }
}
