/*
 * Resolves a RetailConnectService from the Koin default scope of the given ComponentCallbacks,
 * forwarding the optional qualifier and parameter supplier; each invoke asks the scope again
 * rather than caching.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class RetailConnectServiceInjector(val first: ComponentCallbacks, val qualifier: Qualifier?, val parameters: (() -> DefinitionParameters)?) : (() -> RetailConnectService) {

    override fun invoke(): RetailConnectService {
        return first.getDefaultScope().get(qualifier, parameters)
    }
}
