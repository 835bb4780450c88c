/*
 * Supplies a Koin definition function that builds a ScannerResultService yielding ProductVariant
 * results, backed by the CatalogService it resolves from the given scope; the definition
 * parameters are not read.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.scanner.ScannerActivity
import de.daldarel.profiberaterapp.scanner.ScannerFragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BarcodeToProductServiceDefinition :
    Function2<Scope, DefinitionParameters, ScannerFragment.ScannerResultService<ProductVariant>> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ScannerFragment.ScannerResultService<ProductVariant> {
        // Each call creates a new service instance, and scope.get throws if no CatalogService is
        // registered in the scope.
        return ScannerActivity.ScannerType.SpecialScanner.ProductScanner.BarcodeToProductService(scope.get<CatalogService>())
    }
}
