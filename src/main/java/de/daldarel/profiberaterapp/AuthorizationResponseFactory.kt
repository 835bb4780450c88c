/*
 * Creates an AuthorizationResponse around the OpenIdManager resolved from the same Koin scope. An
 * OpenIdManager definition must therefore be resolvable when this runs.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.sso.OpenIdManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuthorizationResponseFactory : Function2<Scope, DefinitionParameters, AuthorizationResponse> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): AuthorizationResponse {
        return AuthorizationResponse(scope.get<OpenIdManager>())
    }
}
