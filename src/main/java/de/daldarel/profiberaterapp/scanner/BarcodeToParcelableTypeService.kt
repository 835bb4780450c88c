/*
 * Maps a scanned barcode to a parcelable result: EAN-13 codes are looked up as catalog product
 * variants, QR codes become a sensor gateway identification, and every other format yields
 * nothing. When there is no result, a short toast is shown on the main thread and the call
 * suspends before telling the scanner to keep scanning.
 */
package de.daldarel.profiberaterapp.scanner

import android.os.Parcelable
import android.widget.Toast

import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.ProductCatalogService
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SerialNumber
import de.daldarel.profiberaterapp.fischer_connect.data.service.SensorsRepository
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.Barcode.Format.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

class BarcodeToParcelableTypeService(
    private val catalogService: ProductCatalogService,
    private val sensorsRepository: SensorsRepository,
) : ScannerResultService {

    /**
     * Closed set of results this service can return; each case is Parcelable so it fits
     * ScannerResult.result.
     */
    sealed interface ParcelableType : Parcelable {
        companion object

        @Parcelize
        data class Product(val productVariant: ProductVariant) : ParcelableType

        @Parcelize
        data class SensorGatewayIdentification(
            val gatewayId: GatewayId,
            val sensorGatewayIdentification: de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGatewayIdentification,
        ) : ParcelableType
    }

    override suspend fun <P : Parcelable> onBarcode(
        barcode: Barcode,
        application: ProfiApplication
    ): ScannerResultService.ScannerResult<P> {
        // Null means nothing usable was found; the when has no else branch, so as an expression it
        // must list every format.
        val parcelableType: ParcelableType? = when (barcode.format) {
            FORMAT_UPC_A,
            FORMAT_UPC_E,
            FORMAT_DATA_MATRIX,
            FORMAT_PDF417,
            FORMAT_AZTEC,
            FORMAT_CODE_128,
            FORMAT_CODE_39,
            FORMAT_CODE_93,
            FORMAT_CODABAR,
            FORMAT_ITF,
            FORMAT_ALL_FORMATS,
            FORMAT_UNKNOWN,
            FORMAT_EAN_8 -> null
            // A catalog miss also gives null, which leads to the product-not-found toast.
            FORMAT_EAN_13 ->
                catalogService.findVariantByEan(barcode.value)
                    ?.let { ParcelableType.Product(it) }
            // The same scanned value is wrapped as both GatewayId and SerialNumber; this branch
            // never gives null, so QR scans always stop scanning.
            FORMAT_QR_CODE ->
                ParcelableType.SensorGatewayIdentification(
                    GatewayId(barcode.value),
                    sensorsRepository.identifySensorGateway(SerialNumber(barcode.value))
                )
        }

        if (parcelableType == null) {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    application,
                    when (barcode.format) {
                        // For example, an unknown EAN-13 shows the product message, while an EAN-8
                        // shows the no-results message.
                        FORMAT_EAN_13 -> R.string.barcode_product_not_found
                        else -> R.string.fc_search_no_results
                    }.let(application::getString),
                    Toast.LENGTH_SHORT
                ).apply { show() }
            }
            // Holds back the result for 2.5 seconds after a miss, so the caller resumes scanning
            // only after this pause.
            delay(2500)
        }
        // P is erased, so this cast is unchecked here; continueScanning is true exactly when
        // nothing was found.
        @Suppress("UNCHECKED_CAST")
        return ScannerResultService.ScannerResult(
            parcelableType as P?,
            continueScanning = parcelableType == null
        )
    }

}
