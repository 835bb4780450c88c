/*
 * Room queries and writes for stored favorites, filtered by a locale string so each locale shows
 * its own list. The LiveData variants emit again when the table changes.
 */
package de.daldarel.profiberaterapp.favorites.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoritesDao {
    /**
     * The primary key is id alone, so inserting an existing id replaces that row, even when the
     * locale differs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(product: FavoriteEntity)

    @Delete
    fun deleteItem(product: FavoriteEntity)

    @Query("SELECT * FROM FavoriteEntity WHERE locale = :locale ORDER BY id ASC")
    fun liveQueryFavorites(locale: String): LiveData<List<FavoriteEntity>>

    @Query("SELECT * FROM FavoriteEntity WHERE id = :productId AND locale = :locale")
    fun liveQueryProductIdByLocale(productId: String, locale: String): LiveData<FavoriteEntity?>

    @Query("SELECT * FROM FavoriteEntity WHERE locale = :locale ORDER BY id ASC")
    fun queryAllItemsByLocale(locale: String): List<FavoriteEntity>

    @Query("SELECT COUNT(*) FROM FavoriteEntity WHERE locale = :locale")
    fun liveQueryCountByLocale(locale: String): LiveData<Int>
}
