/*
 * Shows image message items and sends taps on the image view, not on the whole bubble, to
 * onItemClick.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup
import de.daldarel.profiberaterapp.chat.components.ImageBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class ImageViewHolder(
    override val component: ImageBubbleComponent,
    parent: ViewGroup,
    private val onItemClick: (ChatItem) -> Unit
) : ChatViewHolder<ChatItem.ChatMessageItem.ImageItem>(component, parent) {

    override fun bind(chatItem: ChatItem.ChatMessageItem.ImageItem) {
        super.bind(chatItem)

        // Set anew on each bind so the listener captures the item that is shown now.
        component.imageView.setOnClickListener {
            onItemClick(chatItem)
        }
    }

}
