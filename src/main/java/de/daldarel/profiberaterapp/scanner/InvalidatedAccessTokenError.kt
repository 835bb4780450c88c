/*
 * Supplies the fixed invalidated-access-token error event, taking no input.
 */
package de.daldarel.profiberaterapp.scanner

internal object InvalidatedAccessTokenError : () -> MultiScannerViewModel.Event.Error {
    override fun invoke() = MultiScannerViewModel.Event.Error.InvalidatedAccessToken
}
