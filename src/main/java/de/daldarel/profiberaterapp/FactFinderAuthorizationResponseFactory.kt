package de.daldarel.profiberaterapp

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for the creation of [FactFinderAuthorizationResponse].
 */
internal val FactFinderAuthorizationResponseFactory: (Scope, DefinitionParameters) -> FactFinderAuthorizationResponse =
        { scope, _ -> FactFinderAuthorizationResponse(scope.get<FactFinderCredentials>().basic) }
