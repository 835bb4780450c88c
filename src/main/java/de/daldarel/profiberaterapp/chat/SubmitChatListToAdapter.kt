/*
 * Forwards a paged chat list to whichever adapter the shared reference holds at call time; if it
 * holds none yet, the list is dropped.
 */
package de.daldarel.profiberaterapp.chat

import androidx.paging.PagedList
import de.daldarel.profiberaterapp.chat.adapter.PagedChatAdapter
import de.daldarel.profiberaterapp.chat.model.ChatItem
import kotlin.jvm.internal.Ref

class SubmitChatListToAdapter(private val currentChatSessionAdapter: Ref.ObjectRef<PagedChatAdapter>) : (PagedList<ChatItem>?) -> Unit {
    override fun invoke(list: PagedList<ChatItem>?) {
        currentChatSessionAdapter.element?.submitList(list)
    }
}
