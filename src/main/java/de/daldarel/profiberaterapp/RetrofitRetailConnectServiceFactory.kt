/*
 * Generates the RetrofitRetailConnectService implementation from the Retrofit registered under the
 * COMMERCE qualifier. Its calls therefore use whatever base URL and headers that Retrofit instance
 * carries.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.RetrofitRetailConnectService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object RetrofitRetailConnectServiceFactory : Function2<Scope, DefinitionParameters, RetrofitRetailConnectService> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): RetrofitRetailConnectService {
        return scope.get<Retrofit>(ProfiApplication.COMMERCE).create(RetrofitRetailConnectService::class.java)
    }
}
