/*
 * Wraps a TextBubbleComponent for text messages, exposing it through the overriding component
 * property, with no extra behaviour.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup

import de.daldarel.profiberaterapp.chat.components.TextBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class TextViewHolder(override val component: TextBubbleComponent, parent: ViewGroup) :
    ChatViewHolder<ChatItem.ChatMessageItem.TextItem>(component, parent)
