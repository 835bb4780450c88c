/*
 * Builds the Room database for the product catalog on the application context, stored under the
 * name "product-database".
 */
package de.daldarel.profiberaterapp

import androidx.room.Room
import de.daldarel.profiberaterapp.catalog.product.database.ProductDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ProductDatabaseFactory(
    private val application: ProfiApplication
) : Function2<Scope, DefinitionParameters, ProductDatabase> {
    /**
     * fallbackToDestructiveMigration lets Room drop and recreate the tables when the schema
     * version changes without a migration, so cached products are lost on upgrade.
     */
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): ProductDatabase =
        Room.databaseBuilder<ProductDatabase>(application.applicationContext, ProductDatabase::class.java, "product-database")
            .fallbackToDestructiveMigration().build()
}
