/*
 * Resolves a ConnectivityService from the Koin default scope of the given component on every
 * invoke, handing the optional qualifier and lazy parameter supplier straight to Koin's get.
 */
package de.daldarel.profiberaterapp.main

import android.content.ComponentCallbacks
import de.pelnora.common.util.connectivity.ConnectivityService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ConnectivityServiceLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?
) : () -> ConnectivityService {
    override fun invoke(): ConnectivityService {
        return callbacks.getDefaultScope().get(qualifier = qualifier, parameters = function)
    }
}
