/*
 * Builds an AppAuth AuthorizationService bound to the application, with a configuration built on
 * every call.
 */
package de.daldarel.profiberaterapp

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class AuthorizationServiceFactory(
    private val application: ProfiApplication
) : Function2<Scope, DefinitionParameters, AuthorizationService> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): AuthorizationService {
        // Passing false keeps AppAuth's HTTPS check on the issuer, and every connection AppAuth
        // opens is created through signInConnectionBuilder.
        val config = AppAuthConfiguration.Builder().setSkipIssuerHttpsCheck(false).setConnectionBuilder(signInConnectionBuilder).build()
        return AuthorizationService(application, config)
    }
}
