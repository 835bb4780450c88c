/*
 * Builds a vertically scrolling screen from DSL calls: static views, sticky headers, item lists
 * and expandable sections are registered as sections with a CombiningRecyclerAdapter, which
 * flattens them into the `items` list that this class serves as the RecyclerView adapter. The `ui`
 * extension creates a frame that holds the RecyclerView, then applies the decorations and
 * initializers queued by sections declared before the view existed. The combined adapter reports
 * diffs back through its Owner, which forwards them to this adapter and then calls
 * `itemsUpdatedListener`. A scroll listener keeps a pinned copy of the current sticky header as
 * the frame's second child. Static sections and item view types draw their integers from one
 * shared counter.
 */
package de.pelnora.common.recycler

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.pelnora.common.util.AdapterBase
import de.pelnora.common.util.CellViewInfo
import de.pelnora.common.util.ItemViewType
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.ReuseStyle
import de.pelnora.common.util.ScrollInfo
import de.pelnora.common.util.createAdapter
import de.pelnora.common.util.exception.DataNotFoundException
import de.pelnora.common.util.extensions.CreateViewAnkoContext
import de.pelnora.common.util.extensions.exhaustive
import de.pelnora.common.util.extensions.mapFirstOrNull
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.StateContext
import de.pelnora.common.util.handler.MainHandler
import de.pelnora.common.util.onScrolledToBottom
import de.pelnora.common.util.views.executeOnLinearLayoutManager

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * Serves as the RecyclerView adapter and as the RecyclerUI.Context that sections are declared on,
 * and delegates AnkoContext so Anko builders can be called on it.
 */
class VerticalRecyclerUI(context: Context) : RecyclerView.Adapter<VerticalRecyclerUI.Holder>(),
    RecyclerUI.Context,
    AnkoContext<Context> by AnkoContext.create(context, false) {

    /**
     * Stays null until `ui` runs, so decorations and initializers created earlier are queued
     * instead of applied.
     */
    override var recycler: RecyclerView? = null
        private set
    override var ui: _FrameLayout? = null
        private set
    /**
     * Shared source of view type integers for static sections, sticky headers and item view types,
     * so types from different sections never collide within this adapter.
     */
    private var itemTypeCount = 0
    /**
     * Receiver for section init blocks; each static or sticky section's view is built here before
     * it is handed to the combined adapter.
     */
    private val createViewAnkoContext = CreateViewAnkoContext(context, context)

    internal val adapter =
        CombiningRecyclerAdapter(object : CombiningRecyclerAdapter.Owner {
            // Acts only on a GridLayoutManager whose span count differs. For example, with
            // `spanCount` 1 and `columns.value` 2, the lookup and then the span count are
            // replaced. When the count is already 2, nothing is rebuilt.
            override fun setNumberOfColumns(columns: RecyclerUI.Columns, lookup: (RecyclerUI.Columns) -> GridLayoutManager.SpanSizeLookup) {
                recycler?.layoutManager?.also {
                    if (it is GridLayoutManager && columns.value != it.spanCount) {
                        it.spanSizeLookup = lookup(columns)
                        it.spanCount = columns.value
                    }
                }
            }

            // Notifies this adapter with the diff's insert, remove and move events, and only then
            // calls the listener.
            override fun dispatchUpdates(diffResult: DiffUtil.DiffResult) {
                diffResult.dispatchUpdatesTo(this@VerticalRecyclerUI)
                itemsUpdatedListener?.invoke()
            }
        })
    /**
     * Decorations added while `recycler` is still null; `ui` attaches them and empties the list.
     */
    internal var queuedDecorations: List<SectionDecoration> = emptyList()
    /**
     * Deferred `updateList` calls from expandable sections; they run once, after the adapter is
     * attached in `ui`.
     */
    private var queuedInitializers: List<() -> Unit> = emptyList()
    override var itemsUpdatedListener: (() -> Unit)? = null
    override var onScrolledToBottom: ((ScrollInfo) -> Unit)? = null

    /**
     * Order matters: `ui` is assigned before the sticky listener can read it, the layout manager
     * is set before the adapter, and queued initializers run after `adapter` is set so their
     * `setItems` calls reach an attached adapter. `init` runs last, so the caller's settings take
     * precedence.
     */
    fun ViewManager.ui(init: RecyclerView.() -> Unit): View = frameLayout {
        this@VerticalRecyclerUI.ui = this
        recyclerView {
            recycler = this
            layoutManager = this@VerticalRecyclerUI.adapter.initialize(ctx)
            adapter = this@VerticalRecyclerUI
            queuedDecorations.forEach { addItemDecoration(it) }
            // Cleared after flushing so a later call to `ui` does not add the same decorations
            // twice.
            queuedDecorations = emptyList()
            queuedInitializers.forEach { it() }
            queuedInitializers = emptyList()
            onScrolledToBottom { scrollInfo ->
                this@VerticalRecyclerUI.onScrolledToBottom?.invoke(scrollInfo)
            }
            addStickyHeaderScrollListener(this)
            init()
        }
    }

    /**
     * Replaces the pinned header whenever the first visible position falls under a different
     * sticky-header section, and removes it when there is none.
     */
    private fun addStickyHeaderScrollListener(recycler: RecyclerView) {
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastStickyHeaderSection: CombiningRecyclerAdapter.Section.StaticStickyHeader? = null
            var lastFirstVisibleItemIndex = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                recycler.executeOnLinearLayoutManager {
                    // If the first child's top edge is below the list's top edge, the position
                    // above it is used instead. For example, when `findFirstVisibleItemPosition`
                    // returns 5 and the child's top is 12, index 4 is looked up.
                    val topOffset = if ((recyclerView.getChildAt(0)?.top ?: 0) > 0) {
                        -1
                    } else 0
                    val firstVisibleItemIndex = it.findFirstVisibleItemPosition() + topOffset
                    // The adapter lookup only runs when the first visible index changes, not on
                    // every scrolled pixel.
                    if (lastFirstVisibleItemIndex != firstVisibleItemIndex) {
                        val newStickyHeader = adapter.getStickyHeaderForPosition(firstVisibleItemIndex)
                        // While the first item stays under the same section, the pinned header
                        // view is left in place.
                        if (newStickyHeader != lastStickyHeaderSection) {
                            if (newStickyHeader != null) {
                                ui?.also { ui ->
                                    // Child 0 is the recycler, child 1 the pinned header
                                    if (ui.childCount > 1) {
                                        // Drops the previous pinned copy so that at most one
                                        // header sits above the recycler.
                                        ui.removeViewAt(1)
                                    }
                                    // Runs the section's stored init block with the frame as
                                    // ViewManager, which builds a fresh header copy in the frame,
                                    // separate from the copy inside the list. The layout params
                                    // then pin it across the top.
                                    val view = newStickyHeader.viewCreator(ui)
                                    view.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                                        gravity = Gravity.TOP
                                    }
                                }
                            } else {
                                // The remove path is posted through MainHandler, unlike the add
                                // path above.
                                MainHandler.dispatchOnMain {
                                    ui?.also { ui ->
                                        if (ui.childCount > 1) {
                                            ui.removeViewAt(1)
                                        }
                                    }
                                }
                            }
                            // Remembered so the same header is not rebuilt on the next scroll
                            // event.
                            lastStickyHeaderSection = newStickyHeader
                        }
                        lastFirstVisibleItemIndex = firstVisibleItemIndex
                    }
                }
            }
        })
    }

    /**
     * Any view added to this context becomes its own one-column static section. Missing params
     * default to match_parent by wrap_content, and a null view is ignored.
     */
    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view != null) {
            section {
                if (params != null) {
                    view.lparams(params)
                } else {
                    view.lparams(matchParent, wrapContent)
                }
                view
            }
        }
    }

    override fun removeView(view: View) {
        adapter.removeView(view)
    }

    /**
     * Each call builds its view once, with a random identifier and a fresh view type. Its holder
     * is created from that same view instance.
     */
    override fun section(init: ViewManager.() -> View) {
        adapter.addSection(
            CombiningRecyclerAdapter.Section.Static(
                identifier = CombiningRecyclerAdapter.Section.Identifier.random(),
                view = createViewAnkoContext.init(),
                viewType = itemTypeCount++
            ),
            forColumns = RecyclerUI.Columns.one
        )
    }

    /**
     * Stores `init` as well as the built view, because `init` is run again to build the pinned
     * copy each time this header becomes the sticky one.
     */
    override fun stickyHeaderSection(init: ViewManager.() -> View) {
        adapter.addSection(
            CombiningRecyclerAdapter.Section.StaticStickyHeader(
                identifier = CombiningRecyclerAdapter.Section.Identifier.random(),
                view = createViewAnkoContext.init(),
                viewCreator = init,
                viewType = itemTypeCount++
            ),
            forColumns = RecyclerUI.Columns.one
        )
    }

    override fun <T, V : View> itemsSection(areItemsTheSame: (T, T) -> Boolean, parentView: V, block: RecyclerUI.ItemsAdapter<T>.() -> Unit) =
        itemsSection(areItemsTheSame, RecyclerUI.Columns.one, parentView, block)

    /**
     * The section starts empty and receives items only through the AdapterWrapper that
     * `createAdapter` builds.
     */
    override fun <T, V : View> itemsSection(areItemsTheSame: (T, T) -> Boolean, numberOfColumns: RecyclerUI.Columns, parentView: V, block: RecyclerUI.ItemsAdapter<T>.() -> Unit) {
        val identifier = CombiningRecyclerAdapter.Section.Identifier.random()
        // This is assigned inside the callback passed to `createAdapter`. If that callback had not
        // run by the time `keepItemsAdapter` reads it, Kotlin would throw
        // UninitializedPropertyAccessException.
        lateinit var itemsAdapter: AdapterWrapper<T>
        // Arguments in order: a factory that registers each cell view type with the combined
        // adapter and returns it, the identity check, the wrapper builder, the parent view, and a
        // generator of new view types.
        createAdapter(
            { _, _, itemViewType, cellView ->
                adapter.addAdapter(identifier, areItemsTheSame, itemViewType, cellView)
                @Suppress("UNCHECKED_CAST")
                adapter as AdapterBase<T>
            },
            areItemsTheSame,
            {
                itemsAdapter = AdapterWrapper(
                    this,
                    this@VerticalRecyclerUI.adapter,
                    identifier,
                    object : AdapterWrapper.Owner {
                        // Walks indices downward so that removing one decoration does not shift
                        // the indices still to be visited. Only this section's decorations other
                        // than the given margins decoration are removed.
                        override fun removeAllItemDecoratorsExcept(marginsDecoration: SectionMarginsDecoration?) {
                            recycler?.also { recycler ->
                                for (i in recycler.itemDecorationCount - 1 downTo 0) {
                                    (recycler.getItemDecorationAt(i) as? SectionDecoration)?.also { decoration ->
                                        if (decoration.sectionIdentifier == identifier &&
                                            decoration.decoration !== marginsDecoration) {
                                            recycler.removeItemDecorationAt(i)
                                        }
                                    }
                                }
                            }
                        }

                        override fun addItemDecoration(sectionDecoration: SectionDecoration) {
                            // Before `ui` runs there is no recycler, so the decoration is queued
                            // for `ui` to attach.
                            recycler?.addItemDecoration(sectionDecoration) ?: run {
                                queuedDecorations += sectionDecoration
                            }
                        }
                    }
                )
            },
            parentView,
            { ItemViewType(itemTypeCount++) }
        )

        // The section is registered with no items. `block` runs only after registration, so its
        // first `setItems` targets a section that already exists.
        val section = CombiningRecyclerAdapter.Section.Items<T>(identifier, emptyList())
        adapter.addSection(
            section,
            numberOfColumns
        )
        adapter.keepItemsAdapter(itemsAdapter)

        block(itemsAdapter)
    }

    /**
     * `updateList` is a no-op until `bodyView` replaces it. The queued initializer then pushes the
     * initial expanded state and the latest state once the recycler exists.
     */
    override fun <S : FluxComponent.State> StateContext<S>.expandableSection(init: RecyclerUI.ExpandableSection<S>.() -> Unit) {
        var isTitleSet = false
        var isBodySet = false
        var updateList = { _: Boolean, _: S? -> }
        val identifier = CombiningRecyclerAdapter.Section.Identifier.random()
        val builder = object : RecyclerUI.ExpandableSection<S> {
            // Holds the last state received from `onStateChanged`, so toggling `expanded` can
            // rebuild the list without a new state.
            var recentState: S? = null

            // Assigning the same value returns early. Any change rebuilds the body with the latest
            // state.
            override var expanded = true
                set(value) {
                    if (field == value) {
                        return
                    }
                    field = value
                    updateList(value, recentState)
                }

            // Runs the title block with this class as ViewManager, so its views arrive through
            // `addView` as static sections.
            override fun titleView(init: ViewManager.() -> Unit) {
                this@VerticalRecyclerUI.init()
                isTitleSet = true
            }

            override fun StateContext<S>.bodyView(transformer: (S) -> Any?, init: ReusableComponent.ComponentContext.() -> View) {
                // The body section is registered only when `recycler` is already set, with the
                // RecyclerView itself as parentView.
                recycler?.apply {
                    itemsSection(
                        { item1 : Item<*>?, item2: Item<*>? ->
                            item1?.identifier == item2?.identifier
                        },
                        this
                    ) {
                        onStateChanged {
                            recentState = it
                            updateList(expanded, it)
                        }
                        itemViewType {
                            transformerCell(Item::class) { init() }.transformData { it.data }
                        }
                        // Yields at most one item. For example, if expanded and the transformer
                        // returns "x", the list is [Item(identifier, "x")]; if collapsed or the
                        // data is null, the list is empty. All items share the section identifier,
                        // so the identity check treats new data as a change to the same row.
                        updateList = { expandState, state ->
                            val data = state?.let { transformer(it) }
                            val items = if (expandState && data != null) {
                                listOf(Item(identifier, data))
                            } else {
                                emptyList()
                            }
                            setItems(items)
                        }
                    }
                }
                isBodySet = true
            }
        }
        init(builder)

        // Copies the list and appends to it, keeping earlier sections' initializers in declaration
        // order.
        queuedInitializers = queuedInitializers.toMutableList().apply {
            add {
                updateList(builder.expanded, builder.recentState)
            }
        }
    }

    /**
     * As with `expandableSection`, `updateList` becomes live only once `itemsSection` is called
     * inside `init`. Without that call, reading the lateinit `itemsAdapter` at the end throws.
     */
    override fun <T, V : View> expandableItemsSection(init: RecyclerUI.ExpandableItemsSection<T, V>.() -> Unit) {
        var isTitleSet = false
        var isItemsSet = false
        var updateList = { _: Boolean -> }
        lateinit var itemsAdapter: RecyclerUI.ItemsAdapter<T>
        val builder = object : RecyclerUI.ExpandableItemsSection<T, V> {
            override var expanded = true
                set(value) {
                    if (field == value) {
                        return
                    }
                    field = value
                    updateList(value)
                }

            override fun titleView(init: ViewManager.() -> Unit) {
                this@VerticalRecyclerUI.init()
                isTitleSet = true
            }

            override fun itemsSection(areItemsTheSame: (T, T) -> Boolean, parent: V, block: RecyclerUI.ItemsAdapter<T>.() -> Unit) =
                itemsSection(areItemsTheSame, parent, RecyclerUI.Columns.one, block)

            override fun itemsSection(areItemsTheSame: (T, T) -> Boolean, parent: V, numberOfColumns: RecyclerUI.Columns, block: RecyclerUI.ItemsAdapter<T>.() -> Unit) {
                this@VerticalRecyclerUI.itemsSection(areItemsTheSame, numberOfColumns, parent) {
                    // Delegates everything to the real adapter except `setItems`, which remembers
                    // the latest list. Collapsing therefore sends an empty list while keeping
                    // `queuedItems`, and expanding restores them.
                    val adapter = object : RecyclerUI.ItemsAdapter<T> by this {
                        private var queuedItems: List<T>? = null

                        override fun setItems(items: List<T>) = setItems(RecyclerUI.Columns.one, items)

                        // `expanded` here resolves to the builder's flag. With expanded false,
                        // items [a, b] are stored but the section shows nothing until the flag
                        // turns true.
                        override fun setItems(columns: RecyclerUI.Columns, items: List<T>) = run {
                            queuedItems = items
                            setItems(expanded, columns)
                        }

                        fun setItems(expanded: Boolean, columns: RecyclerUI.Columns) =
                            if (expanded) {
                                this@itemsSection.setItems(columns, queuedItems ?: emptyList())
                            } else {
                                this@itemsSection.setItems(columns, emptyList())
                            }
                    }
                    adapter.block()
                    // On each toggle the stored items are resent using `numberOfColumns`, not the
                    // columns passed to the last `setItems`.
                    updateList = {
                        adapter.setItems(it, numberOfColumns)
                    }
                    itemsAdapter = adapter
                }
                isItemsSet = true
            }
        }
        init(builder)

        queuedInitializers = queuedInitializers.toMutableList().apply {
            add {
                updateList(builder.expanded)
            }
        }
        adapter.keepItemsAdapter(itemsAdapter)
    }

    /**
     * Static holders keep their fixed views. Reusable ones map the item data through `getData`
     * before handing it to the component.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (holder) {
            is Holder.Static -> {
                // Void
            }
            is Holder.Reusable -> {
                when (val item = adapter.items[position]) {
                    is CombiningRecyclerAdapter.Item.Static -> {
                        // Void
                    }
                    is CombiningRecyclerAdapter.Item.Reusable -> {
                        val data = holder.getData(item.data.value)
                        holder.component.setData(data)
                    }
                }
            }
        }.exhaustive()
    }

    override fun getItemCount() = adapter.items.size

    /**
     * Static items carry a fixed type. For reusable items, the item's own function derives the
     * type from its data, so one section can mix cell types.
     */
    override fun getItemViewType(position: Int) = when (val item = adapter.items[position]) {
        is CombiningRecyclerAdapter.Item.Static -> {
            item.viewType
        }
        is CombiningRecyclerAdapter.Item.Reusable -> {
            item.itemViewType(item.data).value
        }
    }

    /**
     * Scans the items for the first one whose type matches and builds a holder for it. For static
     * items the holder wraps the section's single view instance. If no item matches,
     * DataNotFoundException is thrown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        adapter.items.mapFirstOrNull { item ->
            when (item) {
                is CombiningRecyclerAdapter.Item.Static -> {
                    if (item.viewType == viewType) {
                        Holder.Static(item.view)
                    } else {
                        null
                    }
                }
                is CombiningRecyclerAdapter.Item.Reusable -> {
                    val type = item.itemViewType(item.data)
                    if (type == ItemViewType(viewType)) {
                        @Suppress("UNCHECKED_CAST")
                        val cellView = item.cellView(type) as CellViewInfo<Context, Any>
                        Holder.Reusable(
                            parent.context,
                            cellView.reuseStyle,
                            cellView.component,
                            cellView.getData
                        )
                    } else {
                        null
                    }
                }
            }
        } ?: throw DataNotFoundException("No item found for view type: $viewType")

    sealed class Holder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        class Static(itemView: View) : Holder(itemView) {

            init {
                // Marked non-recyclable so the RecyclerView never puts this holder into its shared
                // pool.
                setIsRecyclable(false)
            }
        }

        class Reusable(
            context: Context,
            reuseStyle: ReuseStyle,
            val component: ReusableComponent<Context, Any>,
            val getData: (Any) -> Any
        ) : Holder(component.createView(AnkoContext.create(context, false))) {

            init {
                // `ReuseStyle.Static` cells are kept out of the recycled pool like static
                // sections. `ReuseStyle.Reusable` cells are left recyclable.
                when (reuseStyle) {
                    ReuseStyle.Static -> {
                        setIsRecyclable(false)
                    }
                    ReuseStyle.Reusable -> {
                        Unit
                    }
                }.exhaustive()
            }
        }
    }

    /**
     * Pairs body data with its section's identifier. `expandableSection` compares items by this
     * identifier alone.
     */
    data class Item<D>(
        val identifier: CombiningRecyclerAdapter.Section.Identifier,
        val data: D
    )
}
