/*
 * Koin definition that wraps the scope's Locale, in its toString form such as de_DE, in a Language
 * value.
 */
package de.daldarel.profiberaterapp

import java.util.Locale
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LanguageProvider : (Scope, DefinitionParameters) -> Language {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Language {
        return Language(scope.get<Locale>().toString())
    }
}
