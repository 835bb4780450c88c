/*
 * Adapts a list of items to a spinner by giving each row a ReusableComponent that builds the view
 * once and is kept in the view's tag, so a recycled view only receives new data. Assigning a
 * different list redraws the spinner.
 */
package de.pelnora.common.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import org.jetbrains.anko.AnkoContext

class SpinnerAdapter<T : Any>(
    private val reusableComponentCreator: () -> ReusableComponent<Context, T>
) : BaseAdapter(), android.widget.SpinnerAdapter {
    var items: List<T> = emptyList()
        set(value) {
            // Equal lists are ignored, so reassigning the same contents does not trigger a
            // refresh.
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val reusableComponent = if (convertView != null) {
            convertView.tag as ReusableComponent<Context, T> ?: reusableComponentCreator.invoke()
        } else {
            reusableComponentCreator.invoke()
        }
        val view = convertView ?: reusableComponent.createView(AnkoContext.create(parent.context)).also {
            it.tag = reusableComponent
        }
        reusableComponent.data = items[position]
        return view
    }

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = items.size
}
