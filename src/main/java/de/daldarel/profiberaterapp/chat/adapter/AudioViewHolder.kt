/*
 * Shows audio message items in an AudioBubbleComponent; it adds no click handling, so binding is
 * only the base setData call.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup
import de.daldarel.profiberaterapp.chat.components.AudioBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class AudioViewHolder(
    override val component: AudioBubbleComponent,
    parent: ViewGroup
) : ChatViewHolder<ChatItem.ChatMessageItem.AudioItem>(component, parent)
