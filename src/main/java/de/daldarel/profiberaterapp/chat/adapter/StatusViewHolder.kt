/*
 * Wraps a StatusComponent for status rows and adds nothing to the ChatViewHolder base.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup

import de.daldarel.profiberaterapp.chat.components.StatusComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class StatusViewHolder(component: StatusComponent, parent: ViewGroup) :
    ChatViewHolder<ChatItem.StatusItem>(component, parent)
