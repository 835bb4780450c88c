/*
 * Lets Room keep a ChatItem in one text column by converting it to and from Moshi JSON.
 */
package de.daldarel.profiberaterapp.chat.database

import androidx.room.TypeConverter
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.daldarel.profiberaterapp.util.moshi.moshi

object ChatItemConverter {

    @TypeConverter
    @JvmStatic
    fun fromChatItem(chatItem: ChatItem): String =
        moshi.adapter(ChatItem::class.java).toJson(chatItem)

    @TypeConverter
    @JvmStatic
    fun toChatItem(chatItem: String): ChatItem =
        moshi.adapter(ChatItem::class.java).fromJson(chatItem) as ChatItem
}
