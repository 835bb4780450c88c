/*
 * Backs a RecyclerView with a list whose replacements are diffed off the UI thread and then
 * applied on it. setItems computes a DiffUtil result on a single shared background thread, then on
 * the UI thread swaps in the new list and dispatches the changes. Each call cancels the token of
 * any earlier pending update. Each item's view type picks a CellViewInfo: its component builds the
 * holder's view, and its getData maps the item to the data bound into that component. Recycled
 * holders have their data cleared.
 */
package de.pelnora.common.util

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import bolts.CancellationTokenSource
import bolts.Task
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.exhaustive
import java.util.concurrent.Executors
import org.jetbrains.anko.AnkoContext

open class GenericRecyclerAdapter<T>(
        items: List<T>,
        internal val areItemsTheSame: (T, T) -> Boolean,
        private val itemViewType: (T) -> ItemViewType,
        private val cellView: (ItemViewType) -> CellViewInfo<T, Any>
) : RecyclerView.Adapter<GenericRecyclerAdapter.Holder<T, Any>>(),
        AdapterBase<T> {

    /**
     * Token source of the latest setItems call; a newer call cancels it, so an older diff or its
     * UI step can be dropped.
     */
    private var cancellation: CancellationTokenSource? = null
    /**
     * One thread, shared by all adapters, runs the diffs one at a time, in the order setItems was called.
     */
    private val executor = sharedExecutor

    companion object {
        private val sharedExecutor = Executors.newSingleThreadExecutor()
    }
    protected var items: List<T> = items

    override fun setItems(items: List<T>): Task<Boolean> {
        val cancellation = CancellationTokenSource()
        this.cancellation?.cancel()
        this.cancellation = cancellation

        val old = this.items

        val task = Task.call({
            // An equal list yields null, so the UI step reports false and dispatches nothing.
            if (old == items) null else
                DiffUtil.calculateDiff(object : DiffUtil.Callback() {

                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                            areItemsTheSame.invoke(old[oldItemPosition], items[newItemPosition])

                    override fun getOldListSize(): Int = old.size
                    override fun getNewListSize(): Int = items.size
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                            old[oldItemPosition] == items[newItemPosition]
                }, false)
        }, executor, cancellation.token)

        return task.onSuccessResult(Task.UI_THREAD_EXECUTOR, cancellation.token, { result ->
            this.items = items
            if (result == null)
                false
            else {
                result.dispatchUpdatesTo(this)
                true
            }
        })
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = itemViewType.invoke(items[position]).value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericRecyclerAdapter.Holder<T, Any> {
        val setup = cellView(ItemViewType(viewType))
        return GenericRecyclerAdapter.Holder(
                parent.context,
                setup.reuseStyle,
                setup.component,
                setup.getData)
    }

    override fun onBindViewHolder(holder: GenericRecyclerAdapter.Holder<T, Any>, position: Int) {
        // getData may return null, and that null is bound as is.
        holder.component.data = holder.getData(items[position])
    }

    override fun onViewRecycled(holder: GenericRecyclerAdapter.Holder<T, Any>) {
        holder.component.data = null
        super.onViewRecycled(holder)
    }

    override fun indexOf(t: T) = items.indexOf(t)
    override fun lastIndexOf(t: T) = items.lastIndexOf(t)
    override fun getItem(position: Int): T? = items.getOrNull(position)

    class Holder<T, D>(
            context: Context,
            reuseStyle: ReuseStyle,
            val component: ReusableComponent<Context, D>,
            val getData: (T) -> D?) : RecyclerView.ViewHolder(component.createView(AnkoContext.create(context))) {

        init {
            when (reuseStyle) {
                // Static cells are marked not recyclable, so RecyclerView will not reuse them for
                // other positions.
                ReuseStyle.Static -> setIsRecyclable(false)
                ReuseStyle.Reusable -> {
                }
            }.exhaustive()
        }
    }
}
