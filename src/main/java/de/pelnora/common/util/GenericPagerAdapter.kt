package de.pelnora.common.util

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import bolts.Task

import java.util.Stack

import org.jetbrains.anko.AnkoContext

class GenericPagerAdapter<T>(
		private var items: List<T>,
		private val itemViewType: (T) -> ItemViewType,
		private val cellView: (ItemViewType) -> CellViewInfo<T, Any>
) : PagerAdapter(), AdapterBase<T> {

	/**
	 * Attention!
	 *
	 * Nothing is notified when the new list equals the current one. If you remove and re-add the
	 * same item and expect the ViewPager to know that there is "new" data for such an item, then
	 * call [PagerAdapter.notifyDataSetChanged] yourself.
	 */
	override fun setItems(items: List<T>): Task<Boolean> {
		// List equality compares elements with equals, so an equal new list is not stored either.
		return if (this.items == items) {
			Task.forResult(false)
		} else {
			this.items = items
			notifyDataSetChanged()
			Task.forResult(true)
		}
	}

	override fun getCount(): Int = items.size

	private val holders: SparseArray<Holder<T, Any>> = SparseArray()
	private val cachedHolders: SparseArray<Stack<Holder<T, Any>>> = SparseArray()

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val item = items[position]
		val viewType = itemViewType(item)
		// A missing stack and an empty one both lead to a fresh holder from the cell factory.
		val holder: Holder<T, Any> = cachedHolders[viewType.value]?.let { stack ->
			if (stack.isEmpty()) {
				val cell = cellView(viewType)
				Holder(container.context, viewType, item, position, cell.component, cell.getData)
			} else {
				// A reused holder keeps its view and data transform. Only data and position
				// change, and the view is refreshed via setData below.
				stack.pop().apply {
					data = item
					this.position = position
				}
			}
		} ?: run {
			val cell = cellView(viewType)
			Holder(container.context, viewType, item, position, cell.component, cell.getData)
		}

		holder.component.data = holder.transformedData(item)
		holders.put(position, holder)
		container.addView(holder.view)
		return holder
	}

	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		val holder = `object`.toHolder()
		holders.remove(position)
		container.removeView(holder.view)

		// Returns the holder to a per-view-type stack so that a later page of the same type reuses
		// its view.
		cachedHolders.put(holder.viewType.value, cachedHolders[holder.viewType.value, Stack<Holder<T, Any>>()].apply {
			push(holder)
		})
	}

	override fun isViewFromObject(view: View, `object`: Any): Boolean = `object`.toHolder().view == view

	/**
	 * The pager hands back the keys returned by instantiateItem, which are Holders.
	 */
	private fun Any.toHolder() = this as Holder<T, Any>

	/**
	 * Relies on item equality. A missing item yields POSITION_NONE, so the page is destroyed. With
	 * duplicates, the first occurrence's index is used.
	 */
	override fun getItemPosition(`object`: Any): Int {
		val holder = `object`.toHolder()
		val index = items.indexOf(holder.data)
		return when (index) {
			-1 -> POSITION_NONE
			holder.position -> POSITION_UNCHANGED
			else -> index
		}
	}

	/**
	 * Returns the index of the first occurrence of [t] in this list, or -1 if this list does not contain the element.
	 */
	override fun indexOf(t: T) = items.indexOf(t)

	/**
	 * Returns the index of the last occurrence of [t] in this list, or -1 if this list does not contain the element.
	 */
	override fun lastIndexOf(t: T) = items.lastIndexOf(t)

	/**
	 * A convenience method for querying the item at the index [position].
	 *
	 * @param position the index of the item.
	 *
	 * @return the item, or null when [position] is not presented in adapter's collection.
	 */
	override fun getItem(position: Int): T? = items.getOrNull(position)

	private class Holder<T, D>(
			context: Context,
			val viewType: ItemViewType,
			var data: T,
			var position: Int,
			val component: ReusableComponent<Context, D>,
			val transformedData: T.() -> D
	) {
		// Created on first access, when the holder is first added. Reused holders keep the same
		// view.
		val view by lazy { component.createView(AnkoContext.create(context, false)) }
	}
}
