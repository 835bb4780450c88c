package de.daldarel.profiberaterapp.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import de.daldarel.profiberaterapp.chat.model.ChatItem

class ChatItemDiffCallback : DiffUtil.ItemCallback<ChatItem>() {
    override fun areItemsTheSame(p0: ChatItem, p1: ChatItem): Boolean {
        // Identity is full equality, so an item whose equality changes counts as removed and
        // reinserted, not changed.
        return p0 == p1
    }

    /**
     * Contents count as equal when timestamp, confirmed flag and the per-type key below match.
     */
    override fun areContentsTheSame(p0: ChatItem, p1: ChatItem): Boolean {
        return p0.timestamp() == p1.timestamp() &&
                p0.confirmed == p1.confirmed &&
                compareTypes(p0, p1)
    }

    private fun compareTypes(p0: ChatItem, p1: ChatItem): Boolean {
        // Items of different kinds, or kinds without a key here, fall through to true.
        return when {
            p0 is ChatItem.StatusItem && p1 is ChatItem.StatusItem -> {
                p0.text == p1.text
            }
            p0 is ChatItem.ChatMessageItem && p1 is ChatItem.ChatMessageItem -> {
                return p0.uid == p1.uid
            }
            p0 is ChatItem.AgentItem && p1 is ChatItem.AgentItem -> {
                return p0.pictureUrl == p1.pictureUrl
            }
            p0 is ChatItem.ChatPausedStatusItem && p1 is ChatItem.ChatPausedStatusItem -> {
                return p0.text == p1.text
            }
            p0 is ChatItem.ChatResumedStatusItem && p1 is ChatItem.ChatResumedStatusItem -> {
                return p0.text == p1.text
            }
            else -> true
        }
    }
}
