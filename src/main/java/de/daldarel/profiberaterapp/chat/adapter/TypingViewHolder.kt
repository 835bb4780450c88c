/*
 * Wraps a TypingBubbleComponent for typing indicators, exposing it through the overriding
 * component property, with no extra behaviour.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup

import de.daldarel.profiberaterapp.chat.components.TypingBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class TypingViewHolder(override val component: TypingBubbleComponent, parent: ViewGroup) :
    ChatViewHolder<ChatItem.ChatMessageItem.IsTyping>(component, parent)
