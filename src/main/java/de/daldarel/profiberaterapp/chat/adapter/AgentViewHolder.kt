/*
 * Shows agent items with an AgentComponent and relies entirely on the base class to create the
 * view and bind the data.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup
import de.daldarel.profiberaterapp.chat.components.AgentComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class AgentViewHolder(component: AgentComponent, parent: ViewGroup) :
    ChatViewHolder<ChatItem.AgentItem>(component, parent)
