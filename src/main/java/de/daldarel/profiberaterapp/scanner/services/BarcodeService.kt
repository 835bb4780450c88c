/*
 * A generic contract that turns a scanned barcode into a result of type P inside a coroutine.
 */
package de.daldarel.profiberaterapp.scanner.services

import de.daldarel.profiberaterapp.util.Barcode

interface BarcodeService<P> {

    suspend fun onBarcode(barcode: Barcode): P
}
