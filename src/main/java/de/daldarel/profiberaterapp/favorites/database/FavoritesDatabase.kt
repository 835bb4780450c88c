/*
 * Declares the Room database holding FavoriteEntity, with its schema version taken from build
 * configuration. Two ExecutionContext helpers keep store state in sync with this database. Each
 * helper passes a LiveData query on the DAO to observeWithTask. On every emitted value, the helper
 * copies that value into state and calls the optional callback only after the transform succeeds.
 */
package de.daldarel.profiberaterapp.favorites.database

import androidx.room.Database
import androidx.room.RoomDatabase
import de.daldarel.profiberaterapp.BuildConfig
import bolts.Task
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.livedata.observeWithTask
import java.util.Locale

@Database(
    entities = [FavoriteEntity::class],
    version = BuildConfig.SchemaDbFavorites)
abstract class FavoritesDatabase : RoomDatabase() {
    abstract fun favoritesDao(): FavoritesDao
}

fun <E, S> ExecutionContext<out E, S, *>.observeFavoritesDatabase(
    locale: Locale,
    onChange: ((Int) -> Unit)? = null
): Task<Unit> where
                E : HasFavoritesDatabase,
                S : HasFavoritesState<S> =
    observeWithTask(
        { args.favoritesDatabase.favoritesDao().liveQueryCountByLocale(locale.toString()) },
        { count -> store.transform{ it.copyFavoritesState(count) }.onSuccess{ onChange?.invoke(count) }}
    )

fun <E, S> ExecutionContext<out E, S, *>.observeIsFavorite(
    productId: String,
    locale: Locale,
    onChange: ((FavoriteEntity?) -> Unit)? = null
): Task<Unit> where
                E : HasFavoritesDatabase,
                S : IsFavoriteState<S> =
    observeWithTask(
        { args.favoritesDatabase.favoritesDao().liveQueryProductIdByLocale(productId, locale.toString()) },
        { favoriteEntity -> store.transform{ it.copyState(favoriteEntity != null) }.onSuccess{ onChange?.invoke(favoriteEntity) }}
    )
