/*
 * Koin factory that hands out the shared DefaultBarcodeService object as the ScannerResultService.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.scanner.services.DefaultBarcodeService
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DefaultBarcodeServiceFactory : Function2<Scope, DefinitionParameters, ScannerResultService> {

    /**
     * Scope and parameters are ignored, so each call returns the same instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ScannerResultService =
        DefaultBarcodeService
}
