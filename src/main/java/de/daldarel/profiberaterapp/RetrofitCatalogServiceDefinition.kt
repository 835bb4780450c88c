/*
 * Koin definition that builds the catalog service by having the Retrofit instance registered under
 * the ProfiApplication.API qualifier generate a RetrofitCatalogService implementation.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.RetrofitCatalogService

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal object RetrofitCatalogServiceDefinition : (Scope, DefinitionParameters) -> RetrofitCatalogService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RetrofitCatalogService {
        return scope.get<Retrofit>(ProfiApplication.API).create(RetrofitCatalogService::class.java)
    }
}
