/*
 * Turns an exception into a scanner event by giving toEvent five error mappers: cancellation,
 * invalidated token, denied processing agreement, required update, and request failures.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel.toEvent

internal object ExceptionToEvent : (Exception) -> MultiScannerViewModel.Event {
    override fun invoke(exception: Exception) = exception.toEvent(
        CancellationToError,
        InvalidatedAccessTokenError,
        ProcessingAgreementDeniedError,
        UpdateRequiredError,
        RequestExceptionToError,
    )
}
