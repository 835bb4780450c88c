/*
 * Resolves a CatalogService from the component's Koin default scope, passing on the optional
 * qualifier and parameters, so the lookup can be handed around as a zero-argument function.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.content.ComponentCallbacks

import de.daldarel.profiberaterapp.catalog.services.CatalogService

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CatalogServiceLookup(private val callbacks: ComponentCallbacks,
                           private val qualifier: Qualifier?,
                           private val parameters: ParametersDefinition?)
    :Function0<CatalogService> {

    /**
     * Each invoke performs a fresh scope lookup; whether the same instance returns depends on how
     * CatalogService is declared in Koin.
     */
    override fun invoke() = callbacks.getDefaultScope()
            .get<CatalogService>(clazz = CatalogService::class,
                                    qualifier = qualifier,
                                    parameters = parameters)

}
