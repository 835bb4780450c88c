/*
 * Resolves a CatalogService from the Koin default scope of the given component each time it is
 * invoked, forwarding the optional qualifier and parameter supplier, so callers can defer the
 * lookup.
 */
package de.daldarel.profiberaterapp.main

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class CatalogServiceLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?
) : () -> CatalogService {
    override fun invoke(): CatalogService {
        return callbacks.getDefaultScope().get(qualifier = qualifier, parameters = function)
    }
}
