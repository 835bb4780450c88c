/*
 * Holds an adapter's item list and builds one child component per shown position, each with its
 * own lifecycle that follows the parent. Adapters call createAdapterItem when a position needs a
 * view and destroyAdapterItem when it is dropped. Both calls keep adapterItems, the set of live
 * entries, in step, so live components can be looked up by view type and id.
 */
package de.pelnora.common.util.flux

import android.view.View
import androidx.lifecycle.Lifecycle
import de.pelnora.common.util.livedata.LifecycleHolder

/**
 * a base class providing a method to handle a dataset of [Item] and handling their lifecycle
 */
class FluxComponentAdapterBase<VIEW_TYPE : Enum<VIEW_TYPE>>(
        private val parentLifecycle: LifecycleHolder,
        private val fluxComponentCreator: (Item<VIEW_TYPE>, LifecycleHolder) -> FluxChildComponent<*>,
        private val notifyDataSetChanged: () -> Unit
) {

    internal var items : List<Item<VIEW_TYPE>> = listOf()
        set(newItems) {
            // The equality check skips the notify callback when an equal list is assigned again,
            // so unchanged data does not refresh the adapter.
            if (field != newItems) {
                field = newItems
                notifyDataSetChanged()
            }
        }

    internal val adapterItems : MutableSet<AdapterItem<*>> = mutableSetOf()

    internal data class AdapterItem<VIEW_TYPE : Enum<VIEW_TYPE>>(
            var position : Int,
            val item : Item<VIEW_TYPE>,
            val fluxComponent : FluxChildComponent<*>,
            val lifecycleHolder : LifecycleHolder
    )

    internal fun createAdapterItem(position: Int, viewConsumer : (View) -> Unit = {}): AdapterItem<VIEW_TYPE> {
        val item = items[position]

        val lifecycleHolder = LifecycleHolder()
        // The component is built and its view handed to the consumer before the holder starts
        // watching the parent and is marked created.
        val fluxComponent = fluxComponentCreator(item, lifecycleHolder)
        viewConsumer(fluxComponent.view)

        lifecycleHolder.watchParentAndNotifyCreated(parentLifecycle)

        val adapterItem = AdapterItem(position, item, fluxComponent, lifecycleHolder)
        adapterItems.add(adapterItem)
        return adapterItem
    }

    /**
     * Objects that are not AdapterItems are ignored. For an AdapterItem, the view goes to the
     * consumer, the component detaches from its parent, its lifecycle is destroyed, and then the
     * entry leaves the set.
     */
    internal fun destroyAdapterItem(obj: Any, viewConsumer : (View) -> Unit = {}) {
        when (obj) {
            is AdapterItem<*> -> {
                viewConsumer(obj.fluxComponent.view)
                obj.fluxComponent.removeFromParent()
                obj.lifecycleHolder.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                adapterItems.remove(obj)
            }
        }
    }

    /**
     * Returns the first live entry whose item matches both view type and id, or null if no such
     * component is currently created.
     */
    internal fun getFluxComponentForViewTypeAndId(viewtype: VIEW_TYPE, id: String) : FluxChildComponent<*>? {
        return adapterItems.firstOrNull {
            it.item.viewType == viewtype && it.item.id == id
        }?.fluxComponent
    }
}
