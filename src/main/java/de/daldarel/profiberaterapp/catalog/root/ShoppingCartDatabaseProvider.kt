/*
 * Defers obtaining the shopping cart database until call time by wrapping a Koin lookup, with a
 * fixed qualifier and parameters, in a no-argument function.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [ShoppingCartDatabase] from the default Koin scope on every call.
 */
class ShoppingCartDatabaseProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> ShoppingCartDatabase {

    override fun invoke(): ShoppingCartDatabase {
        // The requested type is inferred from the ShoppingCartDatabase return type.
        return callbacks.get(qualifier, parameters)
    }
}
