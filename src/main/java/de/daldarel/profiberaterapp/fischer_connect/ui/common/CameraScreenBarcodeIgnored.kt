/*
 * Private callback that accepts a scanned barcode and deliberately does nothing with it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import de.daldarel.profiberaterapp.util.Barcode

@Suppress("FunctionName")
private object CameraScreenBarcodeIgnored: ((Barcode) -> Unit) {
    override fun invoke(barcode: Barcode) { /* no-op */ }
}
