package de.daldarel.profiberaterapp.catalog.product.database

import androidx.room.RoomDatabase

/**
 * Room generates the concrete class. Rows are reached through productDao().
 */
abstract class ProductDatabase : RoomDatabase() {
    abstract fun productDao(): ProductDao
}
