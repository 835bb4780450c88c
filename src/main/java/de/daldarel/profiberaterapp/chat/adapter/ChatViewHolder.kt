/*
 * Base holder that builds its item view from a ChatComponent using an AnkoContext on the parent's
 * context, and binds by passing the item to setData.
 */
package de.daldarel.profiberaterapp.chat.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.chat.components.ChatComponent
import de.daldarel.profiberaterapp.chat.model.ChatItem
import org.jetbrains.anko.AnkoContext

abstract class ChatViewHolder<CI : ChatItem>(
    open val component: ChatComponent<CI>,
    val parent: ViewGroup
) : RecyclerView.ViewHolder(
    component.createView(AnkoContext.create(parent.context))
) {

    /**
     * Overrides in this package call super first and then attach their click handlers.
     */
    open fun bind(chatItem: CI) {
        component.setData(chatItem)
    }
}
