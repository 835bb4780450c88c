/*
 * Passes each paged list of chat items unchanged to the PagedChatAdapter's submitList, so the
 * adapter shows the latest list.
 */
package de.daldarel.profiberaterapp.chat

import androidx.paging.PagedList

import de.daldarel.profiberaterapp.chat.adapter.PagedChatAdapter
import de.daldarel.profiberaterapp.chat.model.ChatItem

class ChatListSubmitter(private val adapter: PagedChatAdapter) : (PagedList<ChatItem>) -> Unit {

    override fun invoke(pagedList: PagedList<ChatItem>) {
        adapter.submitList(pagedList)
    }
}
