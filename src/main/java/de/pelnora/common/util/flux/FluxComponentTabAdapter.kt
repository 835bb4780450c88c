/*
 * Presents a list of items as ViewPager pages, each backed by a flux child component that the
 * creator function builds from an item and a LifecycleHolder. Creating, removing and looking up
 * pages goes through a shared FluxComponentAdapterBase, which holds a callback that calls
 * notifyDataSetChanged; this adapter itself only adds or removes views in the container. The
 * current primary page is tracked so it gets ON_RESUME and the page it replaces gets ON_STOP.
 */
package de.pelnora.common.util.flux

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter
import de.pelnora.common.util.flux.FluxComponentAdapterBase.AdapterItem
import de.pelnora.common.util.livedata.LifecycleHolder

class FluxComponentTabAdapter<VIEW_TYPE : Enum<VIEW_TYPE>> constructor(
  parentLifecycle: LifecycleHolder,
  fluxComponentCreator: (Item<VIEW_TYPE>, LifecycleHolder) -> FluxChildComponent<*>
) : PagerAdapter() {

  private val adapterBase: FluxComponentAdapterBase<VIEW_TYPE> =
    FluxComponentAdapterBase(parentLifecycle, fluxComponentCreator, {
      notifyDataSetChanged()
    })
  var items: List<Item<VIEW_TYPE>>
    get() = adapterBase.items
    set(value) {
      adapterBase.items = value
    }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val adapterItem = adapterBase.createAdapterItem(position) { container.addView(it) }
    return adapterItem
  }

  private var currentPrimaryItem: AdapterItem<*>? = null

  override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
    // The inequality check keeps repeated calls for the same page from resending lifecycle events.
    if (obj is AdapterItem<*> && obj != currentPrimaryItem) {
      currentPrimaryItem?.lifecycleHolder?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
      currentPrimaryItem = obj
      currentPrimaryItem?.lifecycleHolder?.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    adapterBase.destroyAdapterItem(obj) { container.removeView(it) }
  }

  /**
   * Suppose a page moved from index 2 to 0: its stored position is set to 0 and 0 is returned. A
   * page whose item matches no current item by isTheSame returns POSITION_NONE, so the pager
   * removes it.
   */
  override fun getItemPosition(obj: Any): Int {
    return if (obj is AdapterItem<*>) {
      val indexOfFirst = adapterBase.items
        .indexOfFirst { it.isTheSame(obj.item) }
      if (indexOfFirst == -1)
        POSITION_NONE
      else if (indexOfFirst == obj.position)
        POSITION_UNCHANGED
      else {
        obj.position = indexOfFirst
        obj.position
      }
    } else {
      POSITION_NONE
    }
  }

  override fun getPageTitle(position: Int): CharSequence? {
    return items[position].title
  }

  override fun isViewFromObject(view: View, obj: Any): Boolean {
    return (obj as AdapterItem<*>).fluxComponent.view == view
  }

  override fun getCount(): Int {
    return items.size
  }

  fun getFluxComponentForViewTypeAndId(viewtype: VIEW_TYPE, id: String): FluxChildComponent<*>? {
    return adapterBase.getFluxComponentForViewTypeAndId(viewtype, id)
  }
}
