package de.daldarel.profiberaterapp.favorites.database

import androidx.room.Database
import androidx.room.RoomDatabase
import de.daldarel.profiberaterapp.BuildConfig

/**
 * If FavoriteEntity's columns change, this build value must change with them.
 */
@Database(
    entities = [FavoriteEntity::class],
    version = BuildConfig.SchemaDbFavorites)
abstract class FavoritesDatabase : RoomDatabase() {
    abstract fun favoritesDao(): FavoritesDao
}
