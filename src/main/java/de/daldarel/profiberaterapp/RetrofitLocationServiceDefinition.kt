/*
 * Koin definition that creates the Retrofit location API from the Retrofit instance under the
 * LOCATION qualifier. This instance is separate from the PROFIBERATER one used by the adviser and
 * stories APIs.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.more.retailersearch.services.RetrofitLocationService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object RetrofitLocationServiceDefinition : (Scope, DefinitionParameters) -> RetrofitLocationService {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): RetrofitLocationService =
        scope.get<Retrofit>(qualifier = ProfiApplication.LOCATION).create(RetrofitLocationService::class.java)
}
