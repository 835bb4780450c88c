/*
 * Resolves a scanned barcode's EAN to a catalog product variant. When nothing matches, it shows a
 * short "not found" toast, pauses, and then returns a result that marks the failure.
 */
package de.daldarel.profiberaterapp.scanner.services

import android.os.Parcelable
import android.widget.Toast
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.util.Barcode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BarcodeToProductVariantService(private val catalogService: CatalogService): ScannerResultService {

    override suspend fun <P : Parcelable> onBarcode(
        barcode: Barcode,
        application: () -> ProfiApplication) : ScannerResultService.ScannerResult<P> {
        // The lookup is null both when no EAN entry exists and when the entry carries no product
        // variant, and both cases count as not found.
        val barcodeResult = catalogService.findEAN(barcode.displayValue.value)?.productVariant
        if (barcodeResult == null) {
            // The toast is shown on the main dispatcher, whichever dispatcher the caller runs on.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    application.invoke(),
                    R.string.barcode_product_not_found,
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Suspends for 2500 ms after the toast before the failed result is returned.
            delay(2500)
        }
        // The variant is cast to the caller's P. The flag is true only when the lookup found
        // nothing, and the payload is null in that case.
        return ScannerResultService.ScannerResult(barcodeResult as P?, barcodeResult == null)
    }
}
