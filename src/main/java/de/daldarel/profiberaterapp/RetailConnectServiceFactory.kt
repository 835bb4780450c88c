/*
 * Creates a DefaultRetailConnectService from three Koin lookups in the same scope.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.DefaultRetailConnectService
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RetailConnectServiceFactory : Function2<Scope, DefinitionParameters, RetailConnectService> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): RetailConnectService {
        // The first two arguments are resolved by their constructor parameter types. The third is
        // the value registered under the BASE_SITE_ID qualifier.
        return DefaultRetailConnectService(
            scope.get(),
            scope.get(),
            scope.get(ProfiApplication.BASE_SITE_ID)
        )
    }
}
