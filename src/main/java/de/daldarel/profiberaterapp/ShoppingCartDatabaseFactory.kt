/*
 * Builds the Room database for the shopping cart on the application context.
 */
package de.daldarel.profiberaterapp

import androidx.room.Room
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ShoppingCartDatabaseFactory(
    private val application: ProfiApplication
) : Function2<Scope, DefinitionParameters, ShoppingCartDatabase> {
    /**
     * Room opens the file named "shopping-card-database", so renaming it would start with an empty
     * cart. fallbackToDestructiveMigration also wipes the cart when the schema version changes
     * without a migration.
     */
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): ShoppingCartDatabase =
        Room.databaseBuilder(application.applicationContext, ShoppingCartDatabase::class.java, "shopping-card-database")
            .fallbackToDestructiveMigration().build()
}
