/*
 * Supplies the fixed processing-agreement-denied error event, taking no input.
 */
package de.daldarel.profiberaterapp.scanner

internal object ProcessingAgreementDeniedError : () -> MultiScannerViewModel.Event.Error {
    override fun invoke() = MultiScannerViewModel.Event.Error.ProcessingAgreementDenied
}
