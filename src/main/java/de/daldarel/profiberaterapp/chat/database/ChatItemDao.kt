package de.daldarel.profiberaterapp.chat.database

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import de.daldarel.profiberaterapp.chat.model.ChatItem

/**
 * Data Access Object to perform operations from the database table.
 *
 * See [de.daldarel.profiberaterapp.chat.database.DbChatItem] for the columns in the table.
 */
@Dao
interface ChatItemDao {

    /**
     * Runs a caller-built query against cache; Room cannot check it at compile time, so its
     * columns must match DbChatItem.
     */
    @RawQuery
    fun rawQuery(query: SupportSQLiteQuery): List<DbChatItem>

    /**
     * Gets the latest inserted entry with the highest id number (highest timestamp).
     */
    @Query("SELECT * FROM cache WHERE id = (SELECT MAX(id) FROM cache)")
    fun queryLatestEntry(): DbChatItem?

    /**
     * Get all cache entries ordered by timestamp, desc.
     */
    @Query("SELECT * FROM cache ORDER BY timestamp DESC")
    fun queryAll(): List<DbChatItem>

    /**
     * Get a single entry by [DbChatItem.uid].
     */
    @Query("SELECT * FROM cache WHERE uid = :uid")
    fun queryItem(uid: String): DbChatItem?

    /**
     * Get the most recent inserted item into the database.
     */
    @Query("""
        SELECT * FROM cache WHERE id = (
        SELECT MAX(id) FROM cache)
        """)
    /**
     * Same query as queryLatestEntry; returns null on an empty table. Rows inserted with explicit
     * negative ids only come out here when no positive id exists.
     */
    fun queryMostRecentItem(): DbChatItem?

    /**
     * Get all cache entries ordered by timestamp, desc and paged.
     */
    @Query("SELECT * FROM cache ORDER BY timestamp DESC")
    fun queryAllPagedOrderedByTimestamp(): DataSource.Factory<Int, DbChatItem>

    /**
     * Get all cache entries ordered by timestamp, desc of a session id and paged.
     */
    @Query("SELECT * FROM cache WHERE sessionId = :sessionId ORDER BY timestamp DESC")
    fun queryAllPagedOrderedByTimestamp(sessionId: String): DataSource.Factory<Int, DbChatItem>

    /**
     * Get possible welcome [ChatItem.StatusItem] of the database.
     */
    @Query("""
        SELECT * FROM cache WHERE
        chatItemType = 'status_item' AND
        uid = '$WELCOME_MESSAGE'
        LIMIT 1""")
    /**
     * The constant is inlined into the SQL text at compile time, so changing WELCOME_MESSAGE
     * changes this query.
     */
    fun queryWelcomeStatusItem(): DbChatItem?

    /**
     * Get possible [ChatItem.StatusItem] of the database.
     */
    @Query("""
        SELECT * FROM cache WHERE
        chatItemType = 'status_item' AND
        uid = '$AGENT_IS_TYPING'
        LIMIT 1""")
    /**
     * The constant is inlined into the SQL text at compile time, so changing AGENT_IS_TYPING
     * changes this query.
     */
    fun queryAgentIsTypingStatusItem(): DbChatItem?

    /**
     * Get a given [ChatItem.StatusItem] of a session.
     */
    @Query("""
        SELECT * FROM cache WHERE
        sessionId = :sessionId AND
        (timestamp BETWEEN :timestamp AND :timestamp + $TIMESTAMP_RANGE) AND
        isAgentMessage IS :isAgentMessage
        ORDER BY timestamp DESC""")
    /**
     * BETWEEN is inclusive at both ends: with timestamp 1000 rows from 1000 to 11000 match.
     */
    fun queryDayStatusItem(sessionId: String, timestamp: Long, isAgentMessage: Boolean?): List<DbChatItem>

    /**
     * Gets the most recently inserted entry being the highest id number, if it is an agent message.
     */
    @Query("""
            SELECT * FROM cache WHERE
            id = (SELECT MAX(id) FROM cache) AND
            isAgentMessage = 1
            ORDER BY timestamp DESC""")
    /**
     * Returns null when the newest row is not an agent message; it does not fall back to an older
     * agent message.
     */
    fun queryLatestAgentEntry(): DbChatItem?

    /**
     * Gets the most recent agent message of a [DbChatItem.sessionId] (highest timestamp).
     */
    @Query("""
            SELECT * FROM cache WHERE
            sessionId = :sessionId AND
            isAgentMessage = 1
            ORDER BY timestamp DESC""")
    /**
     * A single-row return takes the first result row, so the DESC order makes it the newest agent
     * message.
     */
    fun queryLatestAgentEntryBySession(sessionId: String): DbChatItem?

    /**
     * Gets the most recent agent or status entry of a [DbChatItem.sessionId] (highest timestamp).
     */
    @Query("""
            SELECT * FROM cache WHERE
            sessionId = :sessionId AND
            isAgentMessage IS NOT 0
            ORDER BY timestamp DESC""")
    /**
     * IS NOT 0 keeps both agent rows (1) and status rows, whose isAgentMessage is null; a plain !=
     * 0 would drop the nulls.
     */
    fun queryLatestAgentOrStatusEntry(sessionId: String): DbChatItem?

    /**
     * Get the entries of a session newer than a timestamp, asc.
     */
    @Query("SELECT * FROM cache WHERE sessionId = :sessionId AND timestamp > :timestamp ORDER BY timestamp ASC")
    fun queryBySessionIdStartingFromTimestamp(sessionId: String, timestamp: Long): List<DbChatItem>

    /**
     * Inserts a single [DbChatItem] into the database.
     *
     * [OnConflictStrategy.IGNORE] causes the row to be ignored if a conflict occurs.
     *
     * @param chatItem Inserts a given [chatItem] into the database.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertChatItem(chatItem: DbChatItem)

    /**
     * Insert multiple [DbChatItem] into the database.
     *
     * @param chatItem Array of [DbChatItem] to insert into the database.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertChatItems(vararg chatItem: DbChatItem)

    /**
     * Insert multiple [DbChatItem] into the database.
     *
     * @param chatItems List of [DbChatItem] to insert into the database.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertChatItems(chatItems: List<DbChatItem>)

    /**
     * Updates a given [DbChatItem] in the database.
     *
     * @param dbChatItem Given entry to update.
     */
    @Update
    fun updateItem(dbChatItem: DbChatItem)

    /**
     * Deletes a given item of the database by id.
     */
    @Query("DELETE FROM cache WHERE id = :id")
    fun deleteItem(id: Int)

    /**
     * Deletes multiple given items of the database by uids.
     */
    @Query("DELETE FROM cache WHERE uid IN (:uids)")
    fun deleteItems(uids: List<String>)

    /**
     * Truncates all items from the database for new entries.
     */
    @Query("DELETE FROM cache")
    fun truncateDatabase()

    /**
     * Truncates all items from a single session.
     */
    @Query("DELETE FROM cache WHERE sessionId = :sessionId")
    fun truncateSession(sessionId: String)
}
