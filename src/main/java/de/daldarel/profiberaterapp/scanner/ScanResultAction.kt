/*
 * Sends the held result as a ScanResult event when invoked. The cast throws if result is null or
 * not a ParcelableType.
 */
package de.daldarel.profiberaterapp.scanner

import android.os.Parcelable

import de.daldarel.profiberaterapp.scanner.services.ParcelableType

internal class ScanResultAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit,
    private val result: Parcelable?
) :
    () -> Unit {
    override fun invoke() {
        onEvent(MultiScannerViewModel.Event.Ui.ScanResult(result as ParcelableType))
    }
}
