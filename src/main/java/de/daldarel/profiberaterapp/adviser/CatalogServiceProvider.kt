/*
 * Resolves a CatalogService from Koin on demand. Each call asks the default scope of the held
 * component callbacks for the service, passing the stored qualifier and the optional parameter
 * supplier, both of which may be null.
 */
package de.daldarel.profiberaterapp.adviser

import android.content.ComponentCallbacks

import de.daldarel.profiberaterapp.catalog.services.CatalogService

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class CatalogServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> CatalogService? {
    override fun invoke(): CatalogService? {
        return callbacks
                .getDefaultScope()
                .get<CatalogService>(
                    qualifier = qualifier,
                    parameters = parameters
                )
    }
}
