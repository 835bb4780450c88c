/*
 * Koin factory producing the scanner result service that maps barcodes to product variants through
 * the CatalogService.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.scanner.services.BarcodeToProductVariantService
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BarcodeToProductVariantServiceFactory : Function2<Scope, DefinitionParameters, ScannerResultService> {

    /**
     * CatalogService is resolved from the same scope on each invocation, and the definition
     * parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ScannerResultService =
        BarcodeToProductVariantService(
            scope.get<CatalogService>(),
        )
}
