/*
 * Room database, version 1, whose only table holds cart items; TypeConverters maps its Calendar
 * and product columns.
 */
package de.daldarel.profiberaterapp.shopping_cart.database

import androidx.room.Database
import androidx.room.RoomDatabase

@androidx.room.TypeConverters(TypeConverters::class)
@Database(entities = [ShoppingCartItemEntity::class], version = 1)
abstract class ShoppingCartDatabase : RoomDatabase() {
    abstract fun shoppingCartDao(): ShoppingCartDao
}
