/*
 * Shows label/value rows, each tied to a request parameter, in a RecyclerView. Setting items
 * redraws every row; each row gets its own AdapterViewComponent, and binding hands it the pair,
 * the optional click listener and the remove-button flag.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.view.ViewGroup
import kotlin.collections.emptyList

class QueryAdapter(private val showRemoveButton: Boolean,
                   val clickListener:((AdviserComponent.RequestParameter) -> Unit)? = null) :
                                                        androidx.recyclerview.widget.RecyclerView.Adapter<QueryViewHolder>() {
    var items: List<Pair<Pair<String, String>, AdviserComponent.RequestParameter>> = emptyList()
        set(value) {
            // Compares by content, so reassigning an equal list skips the full redraw.
            if (field == value) {
                // nothing has changed
                return
            }
            field = value

            notifyDataSetChanged()
        }

    override fun getItemCount(): Int =
            items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueryViewHolder =
            QueryViewHolder(AdapterViewComponent(parent.context), parent)
    override fun onBindViewHolder(holder: QueryViewHolder, position: Int) {
        holder.bind(items[position], clickListener, showRemoveButton)
    }

}
