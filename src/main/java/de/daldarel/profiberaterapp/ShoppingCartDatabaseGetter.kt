/*
 * A function object that looks the database up anew on every call, forwarding the stored qualifier
 * and the optional parameter supplier, so it can be handed to code that expects a provider lambda.
 */
package de.daldarel.profiberaterapp

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [ShoppingCartDatabase] from the default Koin scope of the component.
 */
class ShoppingCartDatabaseGetter(
    val component: ComponentCallbacks,
    val qualifier: Qualifier? = null,
    val parameters: (() -> DefinitionParameters)?
) : () -> ShoppingCartDatabase {
    override fun invoke(): ShoppingCartDatabase =
        component.getDefaultScope().get(ShoppingCartDatabase::class, qualifier, parameters)
}
