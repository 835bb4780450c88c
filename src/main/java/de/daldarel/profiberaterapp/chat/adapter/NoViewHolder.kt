/*
 * Holder for text items built on a TextBubbleComponent, which the adapter uses for any view type
 * id it does not map.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup
import de.daldarel.profiberaterapp.chat.components.TextBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class NoViewHolder(
    component: TextBubbleComponent,
    parent: ViewGroup
) : ChatViewHolder<ChatItem.ChatMessageItem.TextItem>(component, parent)
