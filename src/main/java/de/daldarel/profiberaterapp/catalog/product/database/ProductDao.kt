package de.daldarel.profiberaterapp.catalog.product.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Rows are grouped by a locale string. The insert extensions cap rows per locale.
 */
@Dao
interface ProductDao {
    @Delete
    fun deleteItem(product: ProductWrapper)

    // REPLACE removes the old row, so a revisited product gets a new rowid and counts as newest.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(product: ProductWrapper)

    @Query("SELECT * FROM ProductWrapper WHERE locale = :locale ORDER BY rowid DESC")
    fun liveQueryRecentlyVisitedProducts(locale: String): LiveData<List<ProductWrapper>>

    // Oldest first, so the insert extensions drop the least recently visited row.
    @Query("SELECT * FROM ProductWrapper WHERE locale = :locale ORDER BY rowid ASC")
    fun queryAllItemsByLocale(locale: String): List<ProductWrapper>
}
