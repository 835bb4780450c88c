/*
 * Builds a Retrofit instance for the given base URL through the application's retrofitWithUrl
 * helper on the given module.
 */
package de.daldarel.profiberaterapp

import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class RetrofitDefinition(
    private val application: ProfiApplication,
    private val module: Module,
    private val apiBaseUrl: String,
) : (Scope, DefinitionParameters) -> Retrofit {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit =
        with(application) {
            // Passes a JSON Accept header and a basic Authorization header. The credentials are
            // read from the scope once, when this Retrofit is built, not per request.
            module.retrofitWithUrl(
                baseUrl = apiBaseUrl,
                headers = hashMapOf(
                    "Accept" to "application/json",
                    "Authorization" to scope.get<FactFinderCredentials>().basic
                )
            )
        }
}
