/*
 * Exposes every cached chat item, across all sessions, as a LiveData paged list of ChatItem values
 * mapped from the DAO rows, newest timestamp first.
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
class ChatItemViewModel(application: Application) : AndroidViewModel(application) {

    val dbChatItemLiveData: LiveData<PagedList<ChatItem>>

    init {
        val factory = application.inject<ChatItemDao>().value
                .queryAllPagedOrderedByTimestamp()
                .mapByPage { it.map { dbChatItem -> dbChatItem.chatItem } }

        // Without placeholders, the first load asks for about 50 rows, later pages hold 25, and
        // another page loads once the list is within 20 items of its loaded end.
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(50)
                .setPageSize(25)
                .setPrefetchDistance(20)
                .build()

        dbChatItemLiveData = LivePagedListBuilder(factory, config).build()
    }
}
