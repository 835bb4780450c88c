/*
 * Koin definition building the default stories service from the scope's Retrofit stories service.
 * The locale goes in as a lambda, so it is looked up from the scope on every invocation rather
 * than once here.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.home.data.DefaultFischerStoriesService
import de.daldarel.profiberaterapp.home.data.FischerStoriesService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FischerStoriesServiceDefinition : (Scope, DefinitionParameters) -> FischerStoriesService {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): FischerStoriesService =
        DefaultFischerStoriesService(
            retrofitFischerStoriesService = scope.get(),
            locale = { scope.get() },
        )
}
