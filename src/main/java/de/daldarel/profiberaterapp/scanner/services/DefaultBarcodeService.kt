/*
 * Returns the scanned barcode itself as the result, cast to P. It always reports success and never
 * calls the application supplier.
 */
package de.daldarel.profiberaterapp.scanner.services

import android.os.Parcelable
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.util.Barcode

object DefaultBarcodeService : ScannerResultService {
    override suspend fun <P : Parcelable> onBarcode(
        barcode: Barcode,
        application: () -> ProfiApplication
    ): ScannerResultService.ScannerResult<P> = ScannerResultService.ScannerResult(barcode as P, false)
}
