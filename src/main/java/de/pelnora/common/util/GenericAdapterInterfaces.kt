package de.pelnora.common.util

import android.content.Context
import android.view.View
import bolts.Task
import kotlin.reflect.KClass

inline fun <T : Any, A: AdapterBase<T>, V: View> createAdapter(
    create: (List<T>, (T, T) -> Boolean, (T) -> ItemViewType, (ItemViewType) -> CellViewInfo<T, Any>) -> A,
    noinline areItemsTheSame: (T, T) -> Boolean,
    block: SimpleAdapter<T>.(V) -> Unit,
    parentView: V,
    noinline nextViewType: () -> ItemViewType? = { null }
): A {
    // Every cell, cellComponent or itemViewType call overwrites this, so the last one made inside
    // block decides the view type of every item; if none is made, the first lookup throws.
    lateinit var itemViewType: CellCreatorContext<T>.(T) -> SimpleAdapter.Cell
    val viewTypes = LinkedHashMap<Any, Pair<ItemViewType, DataTransformerCell<*, *>>>()
    val cellCreators = LinkedHashMap<ItemViewType, (ItemViewType) -> CellViewInfo<*, *>>()

    // Throws when the adapter asks for a view type that no cell call registered.
    val cellView: (ItemViewType) -> CellViewInfo<T, Any> = { viewType ->
        @Suppress("UNCHECKED_CAST")
        cellCreators[viewType]?.invoke(viewType) as CellViewInfo<T, Any>?
            ?: throw IllegalArgumentException("No cell creator registered for this view type. Call \"cell\" with argument: $viewType")
    }

    lateinit var cellCreatorContext: CellCreatorContext<T>

    // The view-type and cell lambdas read itemViewType and cellCreatorContext lazily, and both are
    // assigned only after block runs below, so create must not call them while building the adapter.
    val adapter = create(emptyList(), areItemsTheSame, { itemViewType(cellCreatorContext, it).type }) { cellView(it) }
    val adapterContext = with(adapter) {
        object : SimpleAdapter<T>, CellCreatorContext<T> {
            /**
             * Untyped cells all use the key Any::class, so repeated calls share one view type and
             * one component factory.
             */
            override fun cellComponent(block: () -> ReusableComponent<Context, T>) = cellComponent(ReuseStyle.Reusable, block)

            override fun cellComponent(reuseStyle: ReuseStyle, block: () -> ReusableComponent<Context, T>) {
                @Suppress("UNCHECKED_CAST")
                val cell = transformerCellComponentImpl(Any::class, reuseStyle, block).transformData { it as T }
                itemViewType = { _ -> cell }
            }

            override fun cell(block: ReusableComponent.ComponentContext<Context, T>.() -> View)
                = cell(ReuseStyle.Reusable, block)

            override fun cell(reuseStyle: ReuseStyle, block: ReusableComponent.ComponentContext<Context, T>.() -> View) {
                @Suppress("UNCHECKED_CAST")
                val cell = transformerCellImpl(Any::class, reuseStyle, block).transformData { it as T }
                itemViewType = { _ -> cell }
            }

            override fun setItems(items: List<T>): Task<Boolean> = this@with.setItems(items)

            override fun itemViewType(block: CellCreatorContext<T>.(T) -> SimpleAdapter.Cell) {
                itemViewType = block
            }

            private fun <D> transformerCellImpl(viewType: Any, reuseStyle: ReuseStyle, block: ReusableComponent.ComponentContext<Context, D>.() -> View): DataTransformerCell<Any, D>
                = transformerCellComponentImpl(viewType, reuseStyle) { reusableComponent { block(this) } }

            private fun <D> transformerCellComponentImpl(viewType: Any, reuseStyle: ReuseStyle, createComponent: () -> ReusableComponent<Context, D>): DataTransformerCell<Any, D> {
                // A key that is already registered returns its first cell, so a later block for
                // the same class is ignored.
                viewTypes[viewType]?.let { @Suppress("UNCHECKED_CAST") return it.second as DataTransformerCell<Any, D> }

                // Without nextViewType, types are numbered by registration order, so the third
                // distinct registration gets ItemViewType(2).
                val type = nextViewType() ?: ItemViewType(viewTypes.size)
                // Set only when transformData is called; the creator reads it when a cell is
                // built, so transformData must come first.
                lateinit var data: (Any) -> D
                val cell = object : DataTransformerCell<Any, D> {
                    override fun transformData(block: (Any) -> D): SimpleAdapter.Cell {
                        data = block
                        return CellImpl(type, reuseStyle)
                    }
                }

                viewTypes[viewType] = type to cell
                // Each invocation builds a new component from createComponent.
                cellCreators[type] = { CellViewInfo(reuseStyle, createComponent(), data) }
                return cell
            }

            /**
             * Will use the transformedData of type D as input to [block] for creating the cell component and
             * create the cell component.
             */
            override fun <K : T, D> transformerCell(viewType: KClass<out K>, block: ReusableComponent.ComponentContext<Context, D>.() -> View): DataTransformerCell<K, D>
                = transformerCell(viewType, ReuseStyle.Reusable, block)

            /**
             * Will use the transformedData of type D as input to [block] for creating the cell component and
             * create the cell component.
             */
            override fun <K : T, D> transformerCell(viewType: KClass<out K>, reuseStyle: ReuseStyle, block: ReusableComponent.ComponentContext<Context, D>.() -> View): DataTransformerCell<K, D>
            = transformerCellImpl(viewType, reuseStyle, block) as DataTransformerCell<K, D>

            /**
             * Will use the item of type D as input to [block] for creating the cell component and
             * create the cell component.
             */
            override fun <D: T> cell(viewType: KClass<out D>, block: ReusableComponent.ComponentContext<Context, D>.() -> View)
                = cell(viewType, ReuseStyle.Reusable, block)

            /**
             * The identity transform passes the item itself to block as its data.
             */
            override fun <D: T> cell(viewType: KClass<out D>, reuseStyle: ReuseStyle, block: ReusableComponent.ComponentContext<Context, D>.() -> View)
                = transformerCell(viewType, reuseStyle, block).transformData { it }

            /**
             * Will use the transformedData of type D as input to [block] for creating the cell component and
             * create the cell component.
             */
            override fun <K : T, D> transformerCellComponent(viewType: KClass<out K>, block: () -> ReusableComponent<Context, D>): DataTransformerCell<K, D>
                = transformerCellComponent(viewType, ReuseStyle.Reusable, block)

            override fun <K : T, D> transformerCellComponent(viewType: KClass<out K>, reuseStyle: ReuseStyle, block: () -> ReusableComponent<Context, D>): DataTransformerCell<K, D>
            = transformerCellComponentImpl(viewType, reuseStyle, block) as DataTransformerCell<K, D>

            /**
             * Will use the item of type D as input to [block] for creating the cell component and
             * create the cell component.
             */
            override fun <D: T> cellComponent(viewType: KClass<out D>, block: () -> ReusableComponent<Context, D>)
                = cellComponent(viewType, ReuseStyle.Reusable, block)

            override fun <D: T> cellComponent(viewType: KClass<out D>, reuseStyle: ReuseStyle, block: () -> ReusableComponent<Context, D>)
                = transformerCellComponent(viewType, reuseStyle, block).transformData { it }

            override fun indexOf(t: T): Int = this@with.indexOf(t)

            override fun lastIndexOf(t: T): Int = this@with.lastIndexOf(t)

            override fun getItem(position: Int): T? = this@with.getItem(position)
        }
    }
    block(adapterContext, parentView)
    // Assigned only after block returns, so block must not trigger view-type lookups itself.
    cellCreatorContext = adapterContext

    return adapter
}
