/*
 * Adapts the scanner library's callback, which delivers a list of barcodes, to the app's callback
 * for a single barcode, forwarding only the first detected code after conversion.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.asBarcode

@Suppress("FunctionName")
internal class CameraScreenBarcodeScanner(private val onBarcode: (Barcode) -> Unit) :
    (List<com.google.mlkit.vision.barcode.common.Barcode>) -> Unit {
    override fun invoke(barcodes: List<com.google.mlkit.vision.barcode.common.Barcode>) {
        // An empty list, or a first item that asBarcode turns into null, means onBarcode is not
        // called; any later items are ignored.
        barcodes.firstOrNull()?.asBarcode()?.let(onBarcode)
    }
}
