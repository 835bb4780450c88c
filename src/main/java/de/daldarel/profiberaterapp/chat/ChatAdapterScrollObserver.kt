package de.daldarel.profiberaterapp.chat

import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.recyclerview.v7._RecyclerView

// Scrolls back to the top whenever new items are inserted at the start of the list.
class ChatAdapterScrollObserver(private val recyclerView: _RecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // Inserts below the top leave the current scroll position untouched.
        if (positionStart == 0) {
            // Does nothing while no layout manager is attached.
            recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, 0)
        }
    }
}
