/*
 * Tells DiffUtil which chat items match and whether a matched item needs redrawing; identity is
 * plain equality, while contents compare the timestamp, the confirmed flag and one field specific
 * to the type.
 */
package de.daldarel.profiberaterapp.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import de.daldarel.profiberaterapp.chat.model.ChatItem

class ChatItemDiffCallback : DiffUtil.ItemCallback<ChatItem>() {
    override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        return oldItem.timestamp() == newItem.timestamp() &&
                oldItem.confirmed == newItem.confirmed &&
                compareTypes(oldItem, newItem)
    }

    /**
     * Branches are tried in order; a pair of different or unlisted types returns true, which
     * leaves only the timestamp and confirmed flag to decide.
     */
    private fun compareTypes(oldItem: ChatItem, newItem: ChatItem): Boolean {
        return when {
            oldItem is ChatItem.StatusItem && newItem is ChatItem.StatusItem -> {
                oldItem.text == newItem.text
            }
            oldItem is ChatItem.ChatMessageItem && newItem is ChatItem.ChatMessageItem -> {
                // Message items count as unchanged here while their uid matches, whatever else
                // differs.
                return oldItem.uid == newItem.uid
            }
            oldItem is ChatItem.AgentItem && newItem is ChatItem.AgentItem -> {
                return oldItem.pictureUrl == newItem.pictureUrl
            }
            oldItem is ChatItem.ChatPausedStatusItem && newItem is ChatItem.ChatPausedStatusItem -> {
                return oldItem.text == newItem.text
            }
            oldItem is ChatItem.ChatResumedStatusItem && newItem is ChatItem.ChatResumedStatusItem -> {
                return oldItem.text == newItem.text
            }
            else -> true
        }
    }
}
