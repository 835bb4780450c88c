/*
 * Adapts ViewPager pages to a holder-based pattern. instantiateItem reuses a cached holder of the
 * page's view type, or creates one, and then binds it. destroyItem detaches the holder's view and
 * pushes the holder onto a per-type stack for later reuse. Live holders are indexed by page
 * position for lookup.
 */
package de.pelnora.common.util

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.set
import androidx.viewpager.widget.PagerAdapter
import java.util.Stack

abstract class RecyclerPagerAdapter<VH> : PagerAdapter() where VH : RecyclerPagerAdapter.ViewHolder {

	/**
	 * Holds only the pages that are currently instantiated, keyed by position.
	 */
	private val viewHolders = SparseArray<VH>()
	/**
	 * Holds one stack of detached holders per view type, so a holder is only reused for its own
	 * type.
	 */
	private val cachedHolders = SparseArray<Stack<VH>>()

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val viewType = getItemViewType(position)
		// An absent or empty stack falls through to onCreateViewHolder.
		val vh = cachedHolders
			.get(viewType)
			?.let { holders ->
				if (holders.isEmpty()) {
					null
				} else {
					holders.pop()
				}
			}
			?: onCreateViewHolder(container, position, viewType)

		// Both fields are set before binding, because destroyItem later relies on itemViewType to
		// pick the cache stack.
		vh.also {
			it.position = position
			it.itemViewType = viewType
		}

		viewHolders[position] = vh

		container.addView(vh.itemView)
		onBindViewHolder(vh, position, vh.itemViewType)
		return vh
	}

	@Suppress("UNCHECKED_CAST")
	override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

		val vh = obj as VH

		viewHolders.remove(position)

		container.removeView(vh.itemView)

		// The default Stack is not stored by get, so the put below is needed the first time a type
		// is cached.
		val cache = cachedHolders.get(vh.itemViewType, Stack())
		cache.push(vh)
		cachedHolders[vh.itemViewType] = cache
	}

	fun findViewHolderForLayoutPosition(
		position: Int
	): VH? {
		return viewHolders.get(position)
	}

	override fun getItemPosition(`object`: Any): Int {
		return super.getItemPosition(`object`)
	}

	@Suppress("UNCHECKED_CAST")
	override fun isViewFromObject(view: View, obj: Any): Boolean {
		return (obj as VH).itemView == view
	}

	/**
	 * By default all pages share type 0, so any cached holder can serve any page.
	 */
	open fun getItemViewType(position: Int): Int {
		return 0
	}

	abstract fun onCreateViewHolder(container: ViewGroup, position: Int, itemViewType: Int): VH
	abstract fun onBindViewHolder(holder: VH, position: Int, itemViewType: Int)

	abstract class ViewHolder(val itemView: View) {

		var position = NO_POSITION
		var itemViewType = 0

	}

	companion object {
		const val NO_POSITION = -1
	}
}
