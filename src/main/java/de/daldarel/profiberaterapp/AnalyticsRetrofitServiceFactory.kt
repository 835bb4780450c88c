/*
 * Builds the analytics Retrofit service by fetching the Retrofit instance registered under the
 * PROFIBERATER qualifier and letting Retrofit generate an implementation of the
 * AnalyticsRetrofitService interface.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.services.AnalyticsRetrofitService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object AnalyticsRetrofitServiceFactory : Function2<Scope, DefinitionParameters, AnalyticsRetrofitService> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): AnalyticsRetrofitService {
        return scope.get<Retrofit>(ProfiApplication.PROFIBERATER).create(AnalyticsRetrofitService::class.java)
    }
}
