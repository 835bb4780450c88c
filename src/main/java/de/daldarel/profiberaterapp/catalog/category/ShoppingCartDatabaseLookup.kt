/*
 * Resolves the ShoppingCartDatabase from the component's Koin default scope on every invoke, using
 * the optional qualifier and parameters.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.content.ComponentCallbacks

import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ShoppingCartDatabaseLookup(private val callbacks: ComponentCallbacks,
                                 private val qualifier: Qualifier?,
                                 private val parameters: ParametersDefinition?)
    :Function0<ShoppingCartDatabase> {

    /**
     * Resolution happens at invoke time, not at construction, so the Koin definition must exist by
     * then or get fails.
     */
    override fun invoke() = callbacks.getDefaultScope()
            .get<ShoppingCartDatabase>(clazz = ShoppingCartDatabase::class,
                    qualifier = qualifier,
                    parameters = parameters)

}
