/*
 * Shows a DataSource's items as a vertical stack of component views and reuses components instead
 * of rebuilding them. Setting dataSource runs updateViews, which walks the new items by index. It
 * updates the old component in place when the view type class matches. Otherwise it recycles that
 * component into a pool keyed by view type class and takes a pooled or new one. items mirrors the
 * child order, because each component's view is added at its item's index. updateItem applies the
 * same reuse rule to a single position.
 */
package de.pelnora.common.util.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.reflect.KClass

class ItemsView<T, V: ItemsView.ViewType, C: ItemsView.Component> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    interface Component {
        val view: View
    }

    interface ViewType

    interface DataSource<T, V: ViewType, C: Component> {
        fun items(): List<T>
        fun viewType(item: T): V
        fun createComponent(type: V): C
        fun updateComponent(item: T, type: V, component: C, position: Int)
    }

    /**
     * Ties an item to the view type and component that show it; its index in items is its child
     * index.
     */
    private data class Item<T, V: ViewType, C: Component>(val item: T, val viewType: V, val component: C)

    /**
     * Pools are keyed by the runtime class of the view type, so different instances of one class
     * share a pool.
     */
    private val recyclingComponents = HashMap<KClass<V>, Queue<C>>()

    var dataSource: DataSource<T, V, C>? = null
        set(value) {
            // The new source is always stored; equal item lists leave the views as they are.
            field = value
            // Compares whole item lists by element equality. Setting null while items are shown
            // compares null with a list, so updateViews runs and recycles everything.
            if (value?.items() == items?.map { it.item }) {
                // Same items already shown, nothing to do
            } else {
                updateViews()
            }
        }

    private var items : MutableList<Item<T, V, C>>? = null

    init {
        orientation = VERTICAL

        // No data source exists yet, so this only leaves items null.
        updateViews()
    }

    private fun recycleAll() {
        items?.let {
            it.forEachIndexed { index, item -> recycleComponent(item.component, index) }
        }
        items = null
    }

    private fun updateViews() {
        dataSource?.let { ds ->
            items?.let {
                (it.size-1 downTo ds.items().size).takeIf { it.any() }?.let {
                    it.forEach {
                        recycleComponent(this.items!![it].component, it)
                    }
                }
            }
            val newItems = mutableListOf<Item<T, V, C>>()
            ds.items().forEachIndexed { index, item ->
                newItems += items?.let {
                    if (it.size <= index) {
                        updateView(ds, item, index)
                    } else {
                        val previousItem = it[index]
                        // Compares view type classes rather than instances, so a new instance of
                        // the same class still reuses the component.
                        if (previousItem.viewType::class.java == ds.viewType(item)::class.java) {
                            ds.updateComponent(item, previousItem.viewType, previousItem.component, index)
                            Item(item, previousItem.viewType, previousItem.component)
                        } else {
                            recycleComponent(previousItem.component, index)
                            updateView(ds, item, index)
                        }
                    }
                } ?: updateView(ds, item, index)
            }
            // items is replaced only after the loop, because recycleComponent reads the old list
            // by position while the loop runs.
            this.items = newItems.toMutableList()
        } ?: run {
            recycleAll()
        }
    }

    private fun updateView(source: DataSource<T, V, C>, item: T, index: Int): Item<T, V, C> {
        val type = source.viewType(item)
        val component = recycledOrNewComponent(source, item, type, index)
        addView(component.view, index)
        return Item<T, V, C>(item, type, component)
    }

    private fun recycledOrNewComponent(source: DataSource<T, V, C>, item: T, viewType: V, position: Int): C {
        // A pooled component is tried first, and updateComponent runs on either kind so it shows
        // this item.
        return popRecyclingComponent(viewType).let { it ?: source.createComponent(viewType) }.apply {
            source.updateComponent(item, viewType, this, position)
        }
    }

    private fun popRecyclingComponent(viewType: V): C? {
        // Gives null when no pool exists yet for this class or the pool is empty.
        recyclingComponents[viewType::class as? KClass<V>]?.let { return if (it.isNotEmpty()) it.poll() else null }
        return null
    }

    private fun recycleComponent(component: C, position: Int) {
        items?.let {
            // The pool is chosen from the view type stored at position, so position has to be the
            // slot that owns component.
            it[position]?.let {
                removeView(component.view)
                (recyclingComponents[it.viewType::class as? KClass<V>] ?: ConcurrentLinkedQueue<C>().apply {
                    // Creates a class's pool on its first recycled component.
                    recyclingComponents[it.viewType::class as KClass<V>] = this
                }).offer(component)
            }
        }
    }

    /**
     * Replaces the item at [position], reusing its component when the view type stays the same.
     */
    fun updateItem(item: T, position: Int) {
        dataSource?.let { ds ->
            items?.let {
                // Does nothing without a data source or shown items; position indexes the current
                // items list.
                val viewType = ds.viewType(item)
                val previousItem = it[position]
                if (viewType::class.java == previousItem.viewType::class.java) {
                    // Reuse
                    ds.updateComponent(item, previousItem.viewType, previousItem.component, position)
                    it[position] = Item(item, viewType, previousItem.component)
                } else {
                    // Recycle
                    recycleComponent(previousItem.component, position)
                    val newComponent = recycledOrNewComponent(ds, item, viewType, position)
                    addView(newComponent.view, position)
                    it[position] = Item(item, viewType, newComponent)
                }
            }
        }
    }

    fun componentAtPosition(position: Int): C? {
        // Out-of-range positions or no shown items give null rather than throwing.
        return items?.let { if (position >= 0 && it.size > position) it[position].component else null}
    }

}
