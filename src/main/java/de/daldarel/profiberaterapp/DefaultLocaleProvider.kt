/*
 * Koin definition that returns the JVM default Locale current at the moment it is invoked,
 * ignoring scope and parameters.
 */
package de.daldarel.profiberaterapp

import java.util.Locale
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DefaultLocaleProvider : (Scope, DefinitionParameters) -> Locale {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Locale =
        Locale.getDefault()
}
