/*
 * Provides the favorites DAO by asking the FavoritesDatabase resolved from the Koin scope for it.
 * The database definition must therefore be resolvable whenever this factory runs.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.favorites.database.FavoritesDao
import de.daldarel.profiberaterapp.favorites.database.FavoritesDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FavoritesDaoFactory : Function2<Scope, DefinitionParameters, FavoritesDao> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): FavoritesDao {
        return scope.get<FavoritesDatabase>().favoritesDao()
    }
}
