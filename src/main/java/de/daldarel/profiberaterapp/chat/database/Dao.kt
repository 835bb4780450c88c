package de.daldarel.profiberaterapp.chat.database

import android.content.Context
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import java.util.Date
import java.util.Locale

/**
 * Update the given chat history by the response history.
 */
@Synchronized
fun ChatItemDao.updateChatHistory(timestamp: Long, locale: Locale, vararg dbChatItems: DbChatItem) {
    // An empty vararg does nothing; the first item's session is used to look up the cache for all
    // items.
    dbChatItems.firstOrNull()?.let { firstDbChatItem ->
        val sessionId = firstDbChatItem.sessionId
        val cacheItems = queryBySessionIdStartingFromTimestamp(sessionId, timestamp)
        // filterNot uses DbChatItem.equals, so an incoming item counts as cached when a stored one
        // of the same session lies within TIMESTAMP_RANGE and matches side, type and confirmed
        // state.
        val newItems = dbChatItems.filterNot { cacheItems.contains(it) }.toTypedArray()
        insertChatItemsWithDayStatusItem(locale, *newItems)
    }
}

/**
 * Insert the given [dbChatItems] together with a day [ChatItem.StatusItem] for each of their dates.
 */
@Synchronized
fun ChatItemDao.insertChatItemsWithDayStatusItem(locale: Locale, vararg dbChatItems: DbChatItem) {
    val chatItems = createDayStatusItems(locale, *dbChatItems).toTypedArray()
    insertChatItems(*dbChatItems, *chatItems)
}

/**
 * Creates a date based [ChatItem.StatusItem] for each distinct display date of the given [dbChatItems].
 */
private fun createDayStatusItems(locale: Locale, vararg dbChatItems: DbChatItem): List<DbChatItem> {
    val dayStatusItems = mutableListOf<DbChatItem>()
    val dateSet = mutableSetOf<String>()
    val distinctDbItems = mutableListOf<DbChatItem>()
    // Keeps the first item of each display date, in the given order.
    dbChatItems.forEach {
        // Distinct by date
        if (dateSet.add(it.chatItem.displayDate(locale))) {
            distinctDbItems += it
        }
    }
    distinctDbItems.forEach {
        val timestamp = it.chatItem.displayDay().timeInMillis
        val chatItem = ChatItem.StatusItem(it.chatItem.displayDate(locale))
        chatItem.timestampFromServer =
                ChatItem.dateFormat().format(Date(timestamp))
        // The id is the day start in millis cut to the low 32 bits, so it can be negative, but is
        // the same for every item of that day. A second day item for a stored day therefore
        // conflicts and IGNORE drops it. All day items take the session of the first distinct
        // item.
        dayStatusItems += DbChatItem(timestamp.toInt(), distinctDbItems.first().sessionId, chatItem,
                uid = null, timestamp = timestamp)
    }
    return dayStatusItems
}

/**
 * Returns the id for a possible [ChatItem.StatusItem] in the database.
 */
const val WELCOME_MESSAGE = -1

/**
 * Update the welcome message status item to the database.
 * [WELCOME_MESSAGE] is an artificial id and does not stem from the server.
 */
fun ChatItemDao.updateWelcomeMessage(context: Context) {
    val latestItem = queryMostRecentItem()
    // On an empty table latestItem is null, so the welcome item is inserted; it is skipped only
    // when it is already the newest row.
    if (latestItem?.id != WELCOME_MESSAGE) {
        val chatItem = ChatItem.StatusItem(context.getString(R.string.chat_welcome_message))
        insertChatItem(DbChatItem(id = WELCOME_MESSAGE, sessionId = "session_$WELCOME_MESSAGE", chatItem = chatItem,
                uid = null))
    }
}

/**
 * Update chat item as confirmed by a api request in the database.
 */
fun ChatItemDao.updateUploadMessageSucceeded(uid: String) {
    // An unknown uid leaves the database unchanged.
    queryItem(uid)?.let { oldDbChatItem ->
        updateItem(oldDbChatItem.copy(chatItem =  oldDbChatItem.chatItem.copyConfirmed(true)))
    }
}

/**
 * Returns the [id] for a possible [ChatItem.StatusItem] in the database.
 */
const val AGENT_IS_TYPING = -2

/**
 * Add or remove the agent typing status item to the database.
 */
fun ChatItemDao.updateAgentIdTypingMessage(show: Boolean, sessionId: String, context: Context) {
    if (show) {
        val chatItem = ChatItem.StatusItem(context.getString(R.string.agent_typing))
        // The fixed id makes a repeated show conflict; IGNORE keeps the existing row and its
        // original session id.
        insertChatItem(DbChatItem(
                id = AGENT_IS_TYPING,
                sessionId = sessionId,
                chatItem = chatItem))
    } else {
        // Deleting when no typing row exists does nothing.
        deleteItem(AGENT_IS_TYPING)
    }
}
