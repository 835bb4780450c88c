/*
 * Koin definition that builds a DefaultFactFinderService from the scope's retrofit service, a
 * brand string and a lazily resolved locale.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.DefaultFactFinderService
import de.daldarel.profiberaterapp.catalog.services.FactFinderService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FactFinderServiceFactory : (Scope, DefinitionParameters) -> FactFinderService {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): FactFinderService {
        // The brand is looked up under the ProfiApplication.API_BRAND qualifier, so a String must
        // be registered under it; the locale is resolved later, through the provider.
        return DefaultFactFinderService(
            retrofitService = scope.get(),
            brand = scope.get(ProfiApplication.API_BRAND),
            supportedLocale = FactFinderLocaleProvider(scope)
        )

    }
}
