/*
 * Koin definition that returns a new DefaultFluxFactory on every call; whether the instance is
 * shared depends on how the definition is registered.
 */
package de.daldarel.profiberaterapp

import de.pelnora.common.util.flux.DefaultFluxFactory
import de.pelnora.common.util.flux.FluxFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FluxFactoryCreator : (Scope, DefinitionParameters) -> FluxFactory {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): FluxFactory {
        return DefaultFluxFactory()
    }
}
