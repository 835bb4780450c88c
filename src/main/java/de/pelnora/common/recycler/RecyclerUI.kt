/*
 * Declares the contract for building a sectioned RecyclerView. A Context adds plain,
 * sticky-header, expandable and item sections. Each item section's block configures an
 * ItemsAdapter. An ItemDecoration is expressed as a pair of function properties. Columns wraps an
 * Int column count that can be written to and read from a Parcel.
 */
package de.pelnora.common.recycler

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import bolts.Task
import de.pelnora.common.util.ComparableNewtype
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.ScrollInfo
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.StateContext

object RecyclerUI {

    /**
     * onDraw paints with a Canvas receiver; getItemOffsets fills outRect with the space to reserve
     * around the item at adapterPosition.
     */
    interface ItemDecoration {

        val onDraw: Canvas.(
                child: View,
                quantizedParentWidth: Int,
                bounds: Rect,
                left: Int,
                right: Int) -> Unit

        val getItemOffsets: (
                outRect: Rect,
                quantizedParentWidth: Int,
                adapterPosition: Int) -> Unit
    }

    /**
     * Column count as a comparable newtype; one, two and three are predefined.
     */
    class Columns(override val value: Int): ComparableNewtype<Columns, Int>() {
        companion object {
            val one = Columns(1)
            val two = Columns(2)
            val three = Columns(3)

            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
             * machinery looks for it. It reads back the single Int that writeToParcel writes, so
             * both must keep the same layout.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Columns> = object : Parcelable.Creator<Columns> {
                override fun createFromParcel(source: Parcel) =
                        Columns(source.readInt())

                override fun newArray(size: Int) = arrayOfNulls<Columns>(size)
            }

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(value)
        }
    }

    interface ExpandableSection<S: FluxComponent.State> {
        fun <T> StateContext<S>.bodyView(transformer: (S) -> T, init: ReusableComponent.ComponentContext<android.content.Context, T>.() -> View)
        fun titleView(init: ViewManager.() -> View)
        var expanded: Boolean
    }

    interface ExpandableItemsSection<T : Any, V : View> {
        fun itemsSection(areItemsTheSame: (T, T) -> Boolean,
                         parent: V,
                         numberOfColumns: Columns,
                         block: ItemsAdapter<T>.() -> Unit)
        fun itemsSection(areItemsTheSame: (T, T) -> Boolean,
                         parent: V,
                         block: ItemsAdapter<T>.() -> Unit)
        fun titleView(init: ViewManager.() -> View)
        var expanded: Boolean
    }

    interface Context: RecyclerViewLayout {

        val ctx: android.content.Context
        val ui: View

        /**
         * Called when new items are set.
         */
        var itemsUpdatedListener: () -> Unit

        /**
         * Called when the scrollable list has reached the bottom.
         */
        var onScrolledToBottom: (ScrollInfo) -> Unit

        /**
         * Needs a StateContext receiver, so an expandable section can only be declared where flux
         * state S is available.
         */
        fun <S: FluxComponent.State> StateContext<S>.expandableSection(init: ExpandableSection<S>.() -> Unit)
        fun <T : Any, V: View> expandableItemsSection(init: ExpandableItemsSection<T, V>.() -> Unit)

        val recycler: RecyclerView

        fun section(init: ViewManager.() -> View)

        fun stickyHeaderSection(init: ViewManager.() -> View)
        /**
         * areItemsTheSame decides whether two items stand for the same entry; block runs with the
         * section's ItemsAdapter as its receiver.
         */
        fun <T : Any, V: View> itemsSection(
                areItemsTheSame: (T, T) -> Boolean,
                numberOfColumns: Columns,
                parentView: V,
                block: ItemsAdapter<T>.() -> Unit)

        fun <T : Any, V: View> itemsSection(
                areItemsTheSame: (T, T) -> Boolean,
                parentView: V,
                block: ItemsAdapter<T>.() -> Unit)

    }

    interface ItemsAdapter<T : Any>: SimpleAdapter<T> {
        /**
         * AdapterWrapper's one-argument setItems passes null columns here. The task yields the
         * combining adapter's Boolean result, or is cancelled when a newer call supersedes it.
         */
        fun setItems(columns: Columns?, items: List<T>): Task<Boolean>
        fun removeAllItemDecorators()
        fun addItemDecoration(itemDecoration: ItemDecoration)

        var leftMargin: Int
        var rightMargin: Int
        /**
         * Write-only in AdapterWrapper, where setting it sets the left and right margins together.
         */
        var horizontalMargin: Int
    }


}
