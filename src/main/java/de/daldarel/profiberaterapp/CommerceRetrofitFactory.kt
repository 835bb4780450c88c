/*
 * Creates a Retrofit client for commerceBaseUrl that carries a fixed Authorization header built
 * from the FactFinderCredentials in the Koin scope.
 */
package de.daldarel.profiberaterapp

import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class CommerceRetrofitFactory(
    private val application: ProfiApplication,
    private val module: Module,
    private val commerceBaseUrl: String
) : Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): Retrofit {
        val headers = mapOf("Authorization" to scope.get<FactFinderCredentials>().basic)
        // The with(application) call makes the application the implicit receiver for the
        // retrofitWithUrl call on module.
        return with(application) { module.retrofitWithUrl(commerceBaseUrl, headers) }
    }
}
