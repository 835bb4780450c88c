/*
 * Wraps a scanned barcode in a ProcessBarcode UI event and passes it to the callback.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.util.Barcode

internal class ProcessBarcodeAction(
    private val onEvent: (MultiScannerViewModel.Event) -> Unit
) : (Barcode) -> Unit {
    override fun invoke(barcode: Barcode) {
        onEvent(MultiScannerViewModel.Event.Ui.ProcessBarcode(barcode))
    }
}
