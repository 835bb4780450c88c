/*
 * Builds the Room database for favorites on the application context, stored under the name
 * "favorites-database".
 */
package de.daldarel.profiberaterapp

import androidx.room.Room
import de.daldarel.profiberaterapp.favorites.database.FavoritesDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class FavoritesDatabaseFactory(
    private val application: ProfiApplication
) : Function2<Scope, DefinitionParameters, FavoritesDatabase> {
    /**
     * fallbackToDestructiveMigration lets Room drop and recreate the tables when the schema
     * version changes without a matching migration, which discards all stored favorites.
     */
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): FavoritesDatabase =
        Room.databaseBuilder(application.applicationContext, FavoritesDatabase::class.java, "favorites-database")
            .fallbackToDestructiveMigration().build()
}
