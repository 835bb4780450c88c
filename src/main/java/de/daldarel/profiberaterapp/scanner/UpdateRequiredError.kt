/*
 * Supplies the fixed update-required error event, taking no input.
 */
package de.daldarel.profiberaterapp.scanner

internal object UpdateRequiredError : () -> MultiScannerViewModel.Event.Error {
    override fun invoke() = MultiScannerViewModel.Event.Error.UpdateRequired
}
