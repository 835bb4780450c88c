/*
 * Declares how an adapter's cells are built. Each cell comes from either a view-building block or
 * a component factory, with a ReuseStyle that defaults to Reusable, and itemViewType maps each
 * item to a Cell carrying its type.
 */
package de.pelnora.common.util

import android.content.Context
import android.view.View

/**
 * Adapter whose cells are declared with [cell], [cellComponent] and [itemViewType].
 */
interface SimpleAdapter<TItem : Any> : AdapterBase<TItem> {

    interface Cell {

        val reuseStyle: ReuseStyle
        val type: ItemViewType

    }

    fun cell(
        reuseStyle: ReuseStyle = ReuseStyle.Reusable,
        block: ReusableComponent.ComponentContext<Context, TItem>.() -> View
    )

    fun cell(
        block: ReusableComponent.ComponentContext<Context, TItem>.() -> View
    )

    fun cellComponent(
        reuseStyle: ReuseStyle = ReuseStyle.Reusable,
        block: () -> ReusableComponent<Context, TItem>
    )

    fun cellComponent(
        block: () -> ReusableComponent<Context, TItem>
    )

    fun itemViewType(
        block: CellCreatorContext<TItem>.(TItem) -> Cell
    )

}
