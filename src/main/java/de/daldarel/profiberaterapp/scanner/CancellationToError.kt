/*
 * Maps an exception to a cancellation error event that wraps it.
 */
package de.daldarel.profiberaterapp.scanner

internal object CancellationToError : (Exception) -> MultiScannerViewModel.Event.Error {
    override fun invoke(exception: Exception) = MultiScannerViewModel.Event.Error.CancellationException(exception)
}
