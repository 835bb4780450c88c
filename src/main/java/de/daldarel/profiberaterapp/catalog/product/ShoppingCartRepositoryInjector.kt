/*
 * Resolves a ShoppingCartRepository from the Koin default scope of the given ComponentCallbacks,
 * forwarding the optional qualifier and parameter supplier; each invoke asks the scope again
 * rather than caching.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartRepository
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ShoppingCartRepositoryInjector(val first: ComponentCallbacks, val qualifier: Qualifier?, val parameters: (() -> DefinitionParameters)?) : (() -> ShoppingCartRepository) {

    override fun invoke(): ShoppingCartRepository {
        return first.getDefaultScope().get(qualifier, parameters)
    }
}
