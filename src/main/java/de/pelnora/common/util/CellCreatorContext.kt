/*
 * Declares builders that register a cell for adapter items whose class is given by a KClass
 * bounded by T. The plain variants build the view inside a component context, and the component
 * variants take a factory for a ReusableComponent. The transformer variants bind the view to data
 * D derived from an item of type K.
 */
package de.pelnora.common.util

import android.content.Context
import android.view.View
import kotlin.reflect.KClass

interface CellCreatorContext<in T : Any> {
    fun <D : T> cell(
        viewType: KClass<out D>,
        reuseStyle: ReuseStyle = ReuseStyle.Reusable,
        block: ReusableComponent.ComponentContext<Context, D>.() -> View
    ): SimpleAdapter.Cell

    /**
     * A call passing only a type and a block resolves here, not to the overload above, because
     * Kotlin prefers the candidate needing no default arguments.
     */
    fun <D : T> cell(
        viewType: KClass<out D>,
        block: ReusableComponent.ComponentContext<Context, D>.() -> View
    ): SimpleAdapter.Cell

    fun <D : T> cellComponent(
        viewType: KClass<out D>,
        reuseStyle: ReuseStyle = ReuseStyle.Reusable,
        block: () -> ReusableComponent<Context, D>
    ): SimpleAdapter.Cell

    fun <D : T> cellComponent(
        viewType: KClass<out D>,
        block: () -> ReusableComponent<Context, D>
    ): SimpleAdapter.Cell

    /**
     * Returns a DataTransformerCell rather than a plain Cell.
     */
    fun <K : T, D> transformerCell(
        viewType: KClass<out K>,
        reuseStyle: ReuseStyle,
        block: ReusableComponent.ComponentContext<Context, D>.() -> View
    ): DataTransformerCell<K, D>

    fun <K : T, D> transformerCell(
        viewType: KClass<out K>,
        block: ReusableComponent.ComponentContext<Context, D>.() -> View
    ): DataTransformerCell<K, D>

    fun <K : T, D> transformerCellComponent(
        viewType: KClass<out K>,
        reuseStyle: ReuseStyle,
        block: () -> ReusableComponent<Context, D>
    ): DataTransformerCell<K, D>

    fun <K : T, D> transformerCellComponent(
        viewType: KClass<out K>,
        block: () -> ReusableComponent<Context, D>
    ): DataTransformerCell<K, D>
}
