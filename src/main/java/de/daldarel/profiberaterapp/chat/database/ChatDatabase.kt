package de.daldarel.profiberaterapp.chat.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Room database holding the cached chat items.
 */
@Database(
        entities = [DbChatItem::class],
        version = 4,
        exportSchema = false)
/**
 * Holds only DbChatItem rows in the cache table; any change to their columns needs a new version
 * number.
 */
abstract class ChatDatabase : RoomDatabase() {
    abstract fun chatMessageDao(): ChatItemDao
}
