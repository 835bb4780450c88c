/*
 * Koin definition that builds a DefaultCatalogService, resolving its retrofit and fact-finder
 * services from the scope when invoked.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.DefaultCatalogService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CatalogServiceFactory : (Scope, DefinitionParameters) -> CatalogService {
    override operator fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters
    ): CatalogService {
        // The locale is passed as a provider, so the Locale is resolved from the scope whenever
        // the service invokes it, not here.
        return DefaultCatalogService(
            retrofitService = scope.get(),
            factFinderService = scope.get(),
            supportedLocale = CatalogLocaleProvider(scope)
        )
    }
}
