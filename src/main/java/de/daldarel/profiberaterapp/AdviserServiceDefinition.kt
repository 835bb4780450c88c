/*
 * Koin definition building the default adviser service from the scope's Retrofit adviser service.
 * The locale is passed as a lambda, so the scope resolves it each time the lambda runs rather than
 * at construction.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.DefaultAdviserService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AdviserServiceDefinition : (Scope, DefinitionParameters) -> AdviserService {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdviserService =
        DefaultAdviserService(
            retrofitService = scope.get(),
            locale = { scope.get() },
        )
}
