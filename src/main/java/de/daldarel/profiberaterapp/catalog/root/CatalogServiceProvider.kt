/*
 * Supplies a CatalogService on demand: each invoke resolves it from the Koin default scope of the
 * given component callbacks, forwarding the optional qualifier and parameter factory, and returns
 * it typed as Any.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class CatalogServiceProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: (() -> DefinitionParameters)?) : () -> Any {
    override fun invoke(): Any {
        return callbacks.getDefaultScope().get(CatalogService::class, qualifier, function)
    }
}
