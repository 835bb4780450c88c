/*
 * Holds one row whose view an AdapterViewComponent builds for the parent; bind writes "label:
 * value" into its text, sets the remove button's visibility from the flag and wires taps.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.pelnora.common.util.extensions.toVisibility
import org.jetbrains.anko.AnkoContext

class QueryViewHolder(private val adapterViewComponent: AdapterViewComponent, parent: ViewGroup) : RecyclerView.ViewHolder(adapterViewComponent.createView(AnkoContext.create(parent.context, parent, false))) {

    fun bind(item: Pair<Pair<String, String>, AdviserComponent.RequestParameter>, clickListener: ((AdviserComponent.RequestParameter) -> Unit)? = null, showRemoveButton: Boolean) {
        adapterViewComponent.textView.text = "${item.first.first}: ${item.first.second}"

        adapterViewComponent.removeParameter.visibility = showRemoveButton.toVisibility()


        // Reset on every bind, so a recycled row reports its current item's request parameter;
        // taps do nothing without a listener.
        itemView.setOnClickListener {
            clickListener?.let {
                clickListener.invoke(item.second)
            }
        }
    }
}
