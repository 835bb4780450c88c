/*
 * Shows contact message items in a ContactBubbleComponent with the base binding only and no click
 * handling.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup
import de.daldarel.profiberaterapp.chat.components.ContactBubbleComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem

class ContactViewHolder(
    override val component: ContactBubbleComponent,
    parent: ViewGroup
) : ChatViewHolder<ChatItem.ChatMessageItem.ContactItem>(component, parent) {

}
