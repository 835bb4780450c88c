/*
 * Shows file message items in a FileBubbleComponent and routes taps on the bubble to onItemClick
 * with the bound item.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup
import de.daldarel.profiberaterapp.chat.components.FileBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class FileViewHolder(
    override val component: FileBubbleComponent,
    parent: ViewGroup,
    private val onItemClick: (ChatItem) -> Unit
) : ChatViewHolder<ChatItem.ChatMessageItem.FileItem>(component, parent) {

    override fun bind(chatItem: ChatItem.ChatMessageItem.FileItem) {
        super.bind(chatItem)

        // Replaced on each bind so that a recycled holder never reports a file it showed before.
        component.onClickListener = {
            onItemClick(chatItem)
        }
    }
}
