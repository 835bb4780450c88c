package de.daldarel.profiberaterapp.chat

import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.recyclerview.v7._RecyclerView

// Scrolls back to the top whenever new items are inserted at the start of the list.
class ChatRecyclerScrollObserver(private val recyclerView: _RecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // Only inserts at position zero scroll; later inserts keep the position.
        if (positionStart == 0) {
            // Skipped while no layout manager is attached.
            recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, 0)
        }
    }
}
