/*
 * Shows matching retailers in a RecyclerView. The adapter keeps its own mutable copy of the list,
 * update replaces the whole list and redraws every row, and each row's click reports the current
 * list together with the tapped retailer.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer

class RetailerAdapter(private val onClickListener: (List<MatchingRetailer>, MatchingRetailer) -> Unit) :
    RecyclerView.Adapter<RetailerViewHolder>() {

    private val items = mutableListOf<MatchingRetailer>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetailerViewHolder {
        // The click passes the adapter's own list object, so a later update changes the contents
        // the listener already holds.
        return RetailerViewHolder(RetailerListView(), parent) {
            onClickListener(items, it)
        }
    }

    override fun onBindViewHolder(holder: RetailerViewHolder, position: Int) =
        holder.bind(items[position])

    fun update(matchingRetailer: List<MatchingRetailer>) {
        items.clear()
        items.addAll(matchingRetailer)
        // A full rebind, because the new list can differ from the old one at any position.
        notifyDataSetChanged()
    }
}
