/*
 * Creates the Retrofit client for the configured fact finder base URL. It adds a JSON Accept
 * header and an Authorization header taken from the FactFinderCredentials in the Koin scope.
 */
package de.daldarel.profiberaterapp

import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class RetrofitFactory(
    private val application: ProfiApplication,
    private val module: Module,
    private val factFinderBaseUrl: String
) : (Scope, DefinitionParameters) -> Retrofit {
    override fun invoke(scope: Scope, params: DefinitionParameters): Retrofit {
        // retrofitWithUrl is a Module extension declared inside ProfiApplication
        return with(application) {
            module.retrofitWithUrl(
                factFinderBaseUrl, headers = hashMapOf(
                    "Accept" to "application/json",
                    "Authorization" to scope.get<FactFinderCredentials>().basic
                )
            )
        }
    }
}
