/*
 * Turns a scanned barcode into a ScannerResult by running the suspend handler registered for its
 * format. A non-null ParcelableType stops scanning with that value. A missing handler or a null
 * value shows a toast, waits a second and asks the scanner to continue.
 */
package de.daldarel.profiberaterapp.scanner.services

import android.os.Parcelable
import android.widget.Toast
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.Barcode.BarcodeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService.ScannerResult

class PluginToParcelableTypeService(
    private val services: Map<BarcodeFormat, suspend (Barcode) -> ParcelableType?>
): ScannerResultService {
    override suspend fun <P : Parcelable> onBarcode(
        barcode: Barcode,
        application: () -> ProfiApplication
    ): ScannerResult<P>? {
        // The cast to ScannerResult<P> is erased at runtime, so the value inside is a
        // ParcelableType whatever P the caller names. The false flag ends scanning on a hit.
        return services[barcode.format]?.invoke(barcode)?.let { ScannerResult(it, false) as ScannerResult<P> }
            ?: run {
                // Only creating and showing the toast switches to the main thread, and the delay
                // and the return run in the caller's context.
                withContext(Dispatchers.Main) {
                    // EAN-13 codes get the product-not-found text, while every other format,
                    // including one with no handler, gets the generic no-results text.
                    val message = when(barcode.format) {
                        BarcodeFormat.FORMAT_EAN_13 -> R.string.barcode_product_not_found
                        else -> R.string.fc_search_no_results
                    }
                    val app = application()
                    Toast.makeText(
                        app, app.getString(message), Toast.LENGTH_SHORT)
                        .apply { show() }
                }
                // wait while the toast is shown before scanning continues
                delay(1000)
                ScannerResult(null, true)
            }
    }
}
