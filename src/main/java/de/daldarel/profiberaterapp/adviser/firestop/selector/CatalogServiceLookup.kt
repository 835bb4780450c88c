/*
 * Resolves a CatalogService from the Koin default scope of the given Android component, passing
 * the optional qualifier and parameters through unchanged.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class CatalogServiceLookup(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: (() -> DefinitionParameters)?
) : () -> CatalogService {

    /**
     * Every call performs a new lookup; it holds no cached instance.
     */
    override fun invoke(): CatalogService {
        return callbacks.getDefaultScope().get<CatalogService>(qualifier, parameters)
    }

}
