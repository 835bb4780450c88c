/*
 * Keeps the chat item list and pairs each list change with the matching change notification, so
 * the displayed list stays in step with items.
 */
package de.daldarel.profiberaterapp.chat.adapter

import de.daldarel.profiberaterapp.chat.model.ChatItem

interface ChatAdapter {

    val items: MutableList<ChatItem>

    fun notifyDataSetChanged()

    fun notifyItemInserted(count: Int)

    fun notifyItemRemoved(position: Int)

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int)

    fun add(chatItem: ChatItem) {
        items.add(chatItem)
        notifyItemInserted(items.size - 1)
    }

    fun addAll(chatItems: List<ChatItem>) {
        items.addAll(chatItems)
        // The start is the first appended index: with 3 items and 2 added, the size becomes 5 and
        // the range starts at 3.
        notifyItemRangeInserted(itemCount() - chatItems.size, chatItems.size)
    }

    fun remove(chatItem: ChatItem) {
        // The index is taken before removal because the notification needs the old position; items
        // not in the list are ignored.
        val indexOf = items.indexOf(chatItem)
        if (indexOf >= 0) {
            items.remove(chatItem)
            notifyItemRemoved(indexOf)
        }
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun itemCount(): Int {
        return items.size
    }
}
