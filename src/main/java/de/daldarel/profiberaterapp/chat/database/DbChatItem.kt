package de.daldarel.profiberaterapp.chat.database

import android.view.Gravity
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import de.daldarel.profiberaterapp.chat.model.ChatItem

/**
 * Represents a single item of the database.
 *
 * @param id Database index for ordering.
 * @param sessionId Id of the session the item belongs to.
 * @param chatItem Data inserted into the database.
 * @param uid UID of the message entry, if the entry is a [ChatItem.ChatMessageItem].
 * @param timestamp The timestamp of the event.
 */
@Entity(tableName = "cache")
@TypeConverters(ChatItemConverter::class)
data class DbChatItem(
        @PrimaryKey(autoGenerate = true)
        var id: Int = 0, // Autoincrement and sort order

        @NonNull
        val sessionId: String,

        val chatItem: ChatItem,

        @ColumnInfo(name = "uid", index = true, typeAffinity = ColumnInfo.TEXT)
        val uid: String? =
                if (chatItem is ChatItem.ChatMessageItem) chatItem.uid else null,

        @ColumnInfo(name = "timestamp", index = true, typeAffinity = ColumnInfo.INTEGER)
        var timestamp: Long = chatItem.timestamp(),

        // The item's JSON type, which the status item queries read.
        @ColumnInfo(name = "chatItemType")
        val chatItemType: String = chatItem.type,

        @ColumnInfo(name = "isAgentMessage", index = true, typeAffinity = ColumnInfo.INTEGER)
        var isAgentMessage: Boolean? = when (chatItem.gravity) {
            /**
             * Centered items are status items and stored as null, which lets queries tell them
             * apart from agent rows (START, true) and user rows (false).
             */
            Gravity.CENTER_HORIZONTAL -> null
            Gravity.START -> true
            else -> false
        }
) {
    /**
     * For [DbChatItem] a equal check by [timestamp] is used to find clear doubles.
     */
    override fun equals(other: Any?): Boolean {
        // Timestamps may differ by up to TIMESTAMP_RANGE in either direction: 5000 equals 14000
        // but not 16000. id and uid are not compared, so a server item matches its cached copy.
        // Because of the window, a equal to b and b equal to c does not imply a equal to c.
        return other is DbChatItem &&
                ((other.timestamp..other.timestamp + TIMESTAMP_RANGE).contains(this.timestamp) ||
                (this.timestamp..this.timestamp + TIMESTAMP_RANGE).contains(other.timestamp)) &&
                other.isAgentMessage == this.isAgentMessage &&
                other.sessionId == this.sessionId &&
                equalChatItems(other.chatItem, this.chatItem)
    }

    // Message content is not compared; only confirmed state, side and type decide.
    private fun equalChatItems(one: ChatItem, other: ChatItem): Boolean {
        return one.confirmed == other.confirmed &&
                one.gravity == other.gravity &&
                one.type == other.type
    }
}
