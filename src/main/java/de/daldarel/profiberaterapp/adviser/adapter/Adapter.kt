package de.daldarel.profiberaterapp.adviser.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Common code for [RecyclerView.Adapter]s in this package
 */
abstract class Adapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    abstract fun getItems(): List<T>

    /**
     * The count comes from getItems() on every call, so it must match the list read when binding.
     */
    override fun getItemCount() = getItems().size
}
