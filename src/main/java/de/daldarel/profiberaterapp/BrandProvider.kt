/*
 * Koin definition that ignores its scope and parameters and always returns the brand string given
 * at construction.
 */
package de.daldarel.profiberaterapp

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class BrandProvider(private val brand: String) : (Scope, DefinitionParameters) -> String {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): String = brand
}
