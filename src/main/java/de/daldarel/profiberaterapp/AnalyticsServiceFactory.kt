/*
 * Supplies the analytics service as a DefaultAnalyticsService. Its one constructor argument comes
 * from the same Koin scope and is resolved by that parameter's type.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.services.AnalyticsService
import de.daldarel.profiberaterapp.services.DefaultAnalyticsService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AnalyticsServiceFactory : Function2<Scope, DefinitionParameters, AnalyticsService> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): AnalyticsService {
        return DefaultAnalyticsService(scope.get())
    }
}
