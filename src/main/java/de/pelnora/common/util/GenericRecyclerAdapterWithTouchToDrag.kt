/*
 * Extends the generic adapter with drag reordering. Pressing a row starts a drag through the
 * ItemTouchHelper, and onItemMove swaps the two items in the list and notifies the move.
 */
package de.pelnora.common.util

import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import java.util.Collections

class GenericRecyclerAdapterWithTouchToDrag<T>(items: List<T>,
                                               areItemsTheSame: (T, T) -> Boolean,
                                               itemViewType: (T) -> ItemViewType,
                                               cellView: (ItemViewType) -> CellViewInfo<T, Any>) : GenericRecyclerAdapter<T>(items, areItemsTheSame, itemViewType, cellView) {

    lateinit var itemTouchHelper: ItemTouchHelper

    override fun onBindViewHolder(holder: Holder<T, Any>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(holder)
            }
            // Returning false leaves the event unconsumed, so the row's other touch handling still
            // runs.
            false
        }
    }

    fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The swap writes into items in place, so the list must be mutable.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItem(position: Int): T? = items.getOrNull(position)
}
