/*
 * Resolves a FluxFactory from the Koin default scope of the given component whenever invoked,
 * passing along the optional qualifier and the lazy parameter supplier unchanged.
 */
package de.daldarel.profiberaterapp.main

import android.content.ComponentCallbacks
import de.pelnora.common.util.flux.FluxFactory
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class FluxFactoryLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?
) : () -> FluxFactory {
    override fun invoke(): FluxFactory {
        return callbacks.getDefaultScope().get(qualifier = qualifier, parameters = function)
    }
}
