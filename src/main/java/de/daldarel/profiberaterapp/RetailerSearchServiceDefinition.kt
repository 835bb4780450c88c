/*
 * Koin definition building the default retailer search service from the scope's Retrofit location
 * service. The supported locale is supplied as a lambda, so the scope resolves it each time the
 * lambda runs instead of at construction.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.more.retailersearch.services.DefaultRetailerSearchService
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RetailerSearchServiceDefinition : (Scope, DefinitionParameters) -> RetailerSearchService {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): RetailerSearchService =
        DefaultRetailerSearchService(
            retrofitLocationService = scope.get(),
            supportedLocale = { scope.get() },
        )
}
