package de.daldarel.profiberaterapp

import androidx.room.Room
import de.daldarel.profiberaterapp.chat.database.ChatDatabase
import org.koin.core.definition.Definition

// Single
internal fun ChatDatabaseDefinition(application: ProfiApplication): Definition<ChatDatabase> = {
    Room
        .databaseBuilder(
            application.applicationContext,
            ChatDatabase::class.java,
            "chat-database"
        )
        .fallbackToDestructiveMigration()
        .build()
}
