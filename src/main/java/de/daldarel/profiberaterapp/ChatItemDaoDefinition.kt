package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.chat.database.ChatDatabase
import de.daldarel.profiberaterapp.chat.database.ChatItemDao
import org.koin.core.definition.Definition

// Single
internal val ChatItemDaoDefinition: Definition<ChatItemDao> = {
    get<ChatDatabase>().chatMessageDao()
}
