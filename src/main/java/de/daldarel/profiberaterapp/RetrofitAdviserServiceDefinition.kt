/*
 * Koin definition that creates the Retrofit adviser API from the Retrofit instance registered
 * under the PROFIBERATER qualifier, so its calls use that instance's base URL and client.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.adviser.services.RetrofitAdviserService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object RetrofitAdviserServiceDefinition : (Scope, DefinitionParameters) -> RetrofitAdviserService {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): RetrofitAdviserService =
        scope.get<Retrofit>(qualifier = ProfiApplication.PROFIBERATER).create(RetrofitAdviserService::class.java)
}
