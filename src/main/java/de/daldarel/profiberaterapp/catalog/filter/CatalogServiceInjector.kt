/*
 * Resolves a CatalogService from the Koin default scope of the given component callbacks, passing
 * the optional qualifier and parameters on every invocation.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CatalogServiceInjector(fragment: ComponentCallbacks,
                             private val qualifier: Qualifier?,
                             private val parameters: ParametersDefinition?)
    : Function0<CatalogService>
{
    private val callbacks = fragment

    override fun invoke(): CatalogService
    {
        // Each call performs a new lookup, since this class keeps no resolved instance.
        return callbacks.getDefaultScope()
                        .get(CatalogService::class, qualifier, parameters)
    }
}
