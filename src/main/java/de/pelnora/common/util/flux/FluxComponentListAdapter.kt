/*
 * Backs an Android list view with child components and leaves item storage and component
 * lifecycles to FluxComponentAdapterBase. Each created view carries its AdapterItem as its tag. A
 * recycled view is reused when its tag holds the same item; otherwise its component is destroyed
 * and replaced. The view type of a row is the index of its enum value in enumTypes.
 */
package de.pelnora.common.util.flux

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.lifecycle.Lifecycle
import de.pelnora.common.util.livedata.LifecycleHolder

class FluxComponentListAdapter<VIEW_TYPE : Enum<VIEW_TYPE>>(
        parentLifecycle: LifecycleHolder,
        private val enumTypes: Array<VIEW_TYPE>,
        fluxComponentCreator: (Item<VIEW_TYPE>, LifecycleHolder) -> FluxChildComponent<*>
) : BaseAdapter() {

    private val adapterBase: FluxComponentAdapterBase<VIEW_TYPE> = FluxComponentAdapterBase(
            parentLifecycle,
            fluxComponentCreator,
            this@FluxComponentListAdapter::notifyDataSetChanged
    )

    var items
        get() = adapterBase.items
        set(it : List<Item<VIEW_TYPE>>) { adapterBase.items = it }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (convertView != null) {
            val tag = convertView.tag
            if (tag is FluxComponentAdapterBase.AdapterItem<*>) {
                // The view is reused only if the tagged item equals the item now at this position.
                // Otherwise the old component is torn down and the tag is cleared.
                if (tag.item == adapterBase.items[position]) {
                    return convertView
                }
                adapterBase.destroyAdapterItem(tag)
                convertView.tag = null
            }
        }
        val adapterItem = adapterBase.createAdapterItem(position)
        // createAdapterItem has already marked the holder created; the new component is moved
        // straight on to resumed.
        adapterItem.lifecycleHolder.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        adapterItem.fluxComponent.view.tag = adapterItem
        return adapterItem.fluxComponent.view
    }

    override fun getItem(position: Int): Item<VIEW_TYPE> {
        return adapterBase.items[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they change whenever items shift.
        return position.toLong()
    }

    override fun getCount(): Int = items.size

    override fun getViewTypeCount(): Int = enumTypes.size

    /**
     * Yields -1 if the item's view type is absent from enumTypes.
     */
    override fun getItemViewType(position: Int): Int = enumTypes.indexOf(items[position].viewType)

    /**
     * Every row reports disabled, so the list does not treat rows as selectable or clickable.
     */
    override fun isEnabled(position: Int): Boolean = false
}
