/*
 * Exposes one session's cached chat items as a LiveData paged list. The DAO's paged query for that
 * session is mapped from database rows to ChatItem values and wrapped by LivePagedListBuilder.
 */
package de.daldarel.profiberaterapp.chat.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import de.daldarel.profiberaterapp.chat.model.ChatItem
import org.koin.android.ext.android.inject

/**
 * A paging view model for chat items.
 */
class ChatItemSessionViewModel(application: Application, sessionIndex: Int) : AndroidViewModel(application) {

    val dbChatItemLiveData: LiveData<PagedList<ChatItem>>

    init {
        // The session id is built as "session_" plus the index, so index 3 reads sessionId
        // "session_3", newest timestamp first.
        val factory = application.inject<ChatItemDao>().value
                .queryAllPagedOrderedByTimestamp("session_$sessionIndex")
                .mapByPage { it.map { dbChatItem -> dbChatItem.chatItem } }

        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(50)
                .setPageSize(25)
                .setPrefetchDistance(20)
                .build()

        dbChatItemLiveData = LivePagedListBuilder(factory, config).build()
    }
}
