/*
 * Produces a brand-country string by joining the value registered under API_BRAND and the current
 * Locale's country with a hyphen.
 */
package de.daldarel.profiberaterapp

import java.util.Locale
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ApiBrandCountryFactory : Function2<Scope, DefinitionParameters, String> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): String {
        // For example, a brand value "abc" with a German locale gives "abc-DE".
        return "${scope.get<String>(ProfiApplication.API_BRAND)}-${getCountry(scope)}"
    }
    private fun getCountry(scope: Scope) = scope.get<Locale>().country
}
