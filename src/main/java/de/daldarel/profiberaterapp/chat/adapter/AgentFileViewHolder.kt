/*
 * Binds agent file chat items to an AgentFileBubbleComponent and reports taps on the bubble
 * through the onItemClick callback that the adapter supplies.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup
import de.daldarel.profiberaterapp.chat.components.AgentFileBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class AgentFileViewHolder(
    override val component: AgentFileBubbleComponent,
    parent: ViewGroup,
    private val onItemClick: (ChatItem) -> Unit
) : ChatViewHolder<ChatItem.ChatMessageItem.AgentFileItem>(component, parent) {

    override fun bind(chatItem: ChatItem.ChatMessageItem.AgentFileItem) {
        super.bind(chatItem)

        // Reassigned on every bind so that a recycled holder reports the item it currently shows.
        component.onClickListener = {
            onItemClick(chatItem)
        }
    }
}
