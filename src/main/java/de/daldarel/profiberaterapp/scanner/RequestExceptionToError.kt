/*
 * Classifies a failed request: a BackendException with code NOT_PERMITTED becomes NotPermitted,
 * and every other exception, backend or not, becomes RequestError; both wrap the original
 * exception.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.util.exceptions.BackendException

internal object RequestExceptionToError : (Exception) -> MultiScannerViewModel.Event.Error {
    override fun invoke(exception: Exception): MultiScannerViewModel.Event.Error = when (exception) {
        is BackendException -> when (exception.code) {
            BackendException.ErrorCode.NOT_PERMITTED -> MultiScannerViewModel.Event.Error.NotPermitted(exception)
            else -> MultiScannerViewModel.Event.Error.RequestError(exception)
        }

        else -> MultiScannerViewModel.Event.Error.RequestError(exception)
    }
}
