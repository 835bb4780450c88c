/*
 * Builds a Retrofit instance for the given base URL. It hands retrofitWithUrl a header map holding
 * a JSON Accept value and, as Authorization, the basic value of FactFinderCredentials resolved
 * from the scope.
 */
package de.daldarel.profiberaterapp

import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class RetrofitWithAuthFactory(
    private val application: ProfiApplication,
    private val module: Module,
    private val apiBaseUrl: String
) : (Scope, DefinitionParameters) -> Retrofit {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit {
        val accessToken = scope.get<FactFinderCredentials>()

        // The call runs with the application as its implicit receiver around the module call.
        return with(application) {
            module.retrofitWithUrl(
                apiBaseUrl,
                hashMapOf(
                    "Accept" to "application/json",
                    "Authorization" to accessToken.basic
                )
            )
        }
    }
}
