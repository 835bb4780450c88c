/*
 * Returns the scope's Locale in its toString form, for example en_US, which is not a BCP 47 tag
 * like en-US.
 */
package de.daldarel.profiberaterapp

import java.util.Locale
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocaleTagProvider : (Scope, DefinitionParameters) -> String {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): String =
        scope.get<Locale>().toString()
}
