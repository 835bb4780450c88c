/*
 * Room data access for cart rows: inserts, updates, deletes, lookup by product id and live
 * queries. addItem combines queryItem with update or insert so each product keeps a single row
 * whose quantity grows per add.
 */
package de.daldarel.profiberaterapp.shopping_cart.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ShoppingCartDao {
    /**
     * With the unique product_id index, a conflicting insert replaces the old row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ShoppingCartItemEntity): Long

    @Update
    fun update(item: ShoppingCartItemEntity)

    // Returns true if a new row was inserted, false if an existing item's quantity was increased.
    fun addItem(shoppingCartItemEntity: ShoppingCartItemEntity): Boolean {
        val foundItem = queryItem(shoppingCartItemEntity.productId)

        if (foundItem != null) {
            // Only the stored quantity rises by one, so 2 becomes 3; the passed entity's quantity
            // is ignored.
            update(foundItem.copy(quantity = foundItem.quantity + 1))
            return false
        } else {
            insert(shoppingCartItemEntity)
            return true
        }
    }

    @Insert
    fun insertAll(items: List<ShoppingCartItemEntity>)

    @Delete
    fun delete(item: ShoppingCartItemEntity): Int

    @Query("SELECT * FROM shoppingCartItems WHERE product_id = :productId")
    fun queryItem(productId: String): ShoppingCartItemEntity?

    @Query("SELECT * FROM shoppingCartItems")
    fun liveQueryAll(): LiveData<List<ShoppingCartItemEntity>>

    /**
     * Counts rows, not summed quantities, so one product with quantity 3 counts as 1.
     */
    @Query("SELECT count(*) FROM shoppingCartItems")
    fun liveQueryCount(): LiveData<Int>

    @Query("DELETE FROM shoppingCartItems")
    fun clear()
}
