/*
 * Koin definition that creates the Retrofit stories API from the Retrofit instance registered
 * under the PROFIBERATER qualifier, the same one the adviser API uses.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.home.data.RetrofitFischerStoriesService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object RetrofitFischerStoriesServiceDefinition : (Scope, DefinitionParameters) -> RetrofitFischerStoriesService {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): RetrofitFischerStoriesService =
        scope.get<Retrofit>(qualifier = ProfiApplication.PROFIBERATER).create(RetrofitFischerStoriesService::class.java)
}
