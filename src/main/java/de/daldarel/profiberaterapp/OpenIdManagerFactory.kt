/*
 * Constructs an OpenIdManager without any Koin lookups. It gets two providers bound to the
 * application, one for the current MainActivity and one for the default SharedPreferences.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.sso.OpenIdManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class OpenIdManagerFactory(
    private val application: ProfiApplication
) : Function2<Scope, DefinitionParameters, OpenIdManager> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): OpenIdManager {
        return OpenIdManager(MainActivityProvider(application), DefaultSharedPreferencesProvider(application))
    }
}
