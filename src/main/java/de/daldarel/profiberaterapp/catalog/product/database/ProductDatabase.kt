/*
 * Room database at schema version 1 with a single ProductWrapper table, reached through
 * productDao.
 */
package de.daldarel.profiberaterapp.catalog.product.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ProductWrapper::class], version = 1)
abstract class ProductDatabase : RoomDatabase() {
    abstract fun productDao(): ProductDao
}
