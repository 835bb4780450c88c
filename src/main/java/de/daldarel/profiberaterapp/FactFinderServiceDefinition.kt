/*
 * Koin definition that supplies the fact-finder API client and ignores its parameters.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.RetrofitFactFinderService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object FactFinderServiceDefinition :
    (Scope, DefinitionParameters) -> RetrofitFactFinderService {

    /**
     * Needs a Retrofit bound under the FACT_FINDER qualifier; create builds an implementation of
     * the service interface.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RetrofitFactFinderService =
        scope.get<Retrofit>(ProfiApplication.FACT_FINDER).create(RetrofitFactFinderService::class.java)
}
