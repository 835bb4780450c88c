/*
 * Builds the scanner result service that dispatches each barcode by format to a suspend handler
 * turning it into a ParcelableType. QR codes are split by text prefix into firestop points,
 * construction sites or, otherwise, products with a gateway fallback. EAN-13 and Data Matrix codes
 * go to product lookups. Repositories and barcode services are fetched from the Koin scope inside
 * the handlers, so only the branch that runs resolves anything.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.scanner.services.BarcodeService
import de.daldarel.profiberaterapp.scanner.services.ParcelableType
import de.daldarel.profiberaterapp.scanner.services.PluginToParcelableTypeService
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService
import de.daldarel.profiberaterapp.scanner.services.GatewayFromBarcode as gatewayFromBarcode
import de.daldarel.profiberaterapp.scanner.services.Product as product
import de.daldarel.profiberaterapp.scanner.services.ProductFromEan as productFromEan
import de.daldarel.profiberaterapp.util.Barcode

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PluginToParcelableTypeServiceFactory : Function2<Scope, DefinitionParameters, ScannerResultService> {

    /**
     * EAN-13 codes use the service qualified by productFromEan. Data Matrix codes use the product
     * service alone, without the gateway fallback that QR codes get.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ScannerResultService =
        PluginToParcelableTypeService(
            mapOf<Barcode.BarcodeFormat, suspend (Barcode) -> ParcelableType?>(
                Barcode.BarcodeFormat.FORMAT_QR_CODE to { barcode: Barcode ->
                    when {
                        // The prefix check is case-sensitive and includes the trailing space. For
                        // "fischer FireStop AB12" the repository receives "AB12", the text after
                        // the first occurrence of the prefix.
                        barcode.displayValue.value.startsWith("fischer FireStop ") -> {
                            val repo = scope.get<CdFirestopRepository>()
                            ParcelableType.FirestopPoi(
                                repo.scan(barcode.displayValue.value.substringAfter("fischer FireStop "))
                            )
                        }
                        barcode.displayValue.value.startsWith("fischer construction documentation ") -> {
                            val repo = scope.get<CdSitesRepository>()
                            // Same scheme: "fischer construction documentation X9" passes "X9" to
                            // reportByUid, whose result is wrapped as a Site.
                            ParcelableType.Site(repo.reportByUid(barcode.displayValue.value.substringAfter("fischer construction documentation ")))
                        }
                        else -> {
                            // Unknown product codes are tried as gateway codes next
                            scope.get<BarcodeService<ParcelableType>>(product).onBarcode(barcode) as ParcelableType.Product?
                                ?: scope.get<BarcodeService<ParcelableType>>(gatewayFromBarcode).onBarcode(barcode)
                        }
                    }
                },
                Barcode.BarcodeFormat.FORMAT_EAN_13 to { barcode: Barcode ->
                    scope.get<BarcodeService<ParcelableType>>(productFromEan).onBarcode(barcode)
                },
                Barcode.BarcodeFormat.FORMAT_DATA_MATRIX to { barcode: Barcode ->
                    scope.get<BarcodeService<ParcelableType>>(product).onBarcode(barcode)
                })
        )
}
