/*
 * Merges several sections (single static views, sticky header views and lists of items from
 * registered per-section adapters) into one flat item list for a RecyclerView laid out as a grid.
 * Every change goes through updateSections, which edits the pending section list inside
 * sectionsAccess and diffs the flattened old and new items with DiffUtil. On success it recomputes
 * the column count, publishes items and hands the diff to the Owner. Each section's column count
 * feeds a least common multiple, so every section's span size divides the total. An adapter must
 * be registered with addAdapter before setItems can fill that section.
 */
package de.pelnora.common.recycler

import android.content.Context
import android.view.View
import android.view.ViewManager

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import bolts.Task

import de.pelnora.common.tasks.ValueSerialTaskQueue
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.AdapterBase
import de.pelnora.common.util.CellViewInfo
import de.pelnora.common.util.ItemViewType
import de.pelnora.common.util.Newtype

import kotlinx.parcelize.Parcelize

import java.util.UUID

/**
 * Can be be used to display different lists of items in a RecyclerView.
 * Use the [Section.Static] to display one static view in the list. Use the [Section.Items] to display several items.
 */
class CombiningRecyclerAdapter(private val owner: Owner) : AdapterBase<Any> {
    /**
     * Flattened items from the last applied diff, read lazily by SpanSizeLookup and by
     * rangeOfSection. They are only replaced in the success continuation of updateSections.
     */
    var items: List<Item> = listOf()
        private set
    /**
     * Looked up both when mapping raw values in setItems and during diffing, where a missing entry
     * for a Reusable item throws IllegalStateException.
     */
    private val adapters = mutableMapOf<Section.Identifier, Adapter<Any>>()
    /**
     * Filled by setItems when columns is non-null and by addSection. Entries are never removed
     * here.
     */
    private val columnsPerSection = mutableMapOf<Section.Identifier, RecyclerUI.Columns>()
    private val adapterWrappers = mutableListOf<RecyclerUI.ItemsAdapter<*>>()

    /**
     * current is the list the published items were diffed from. preparing collects every update,
     * so edits made before a cancelled diff still carry into the next one.
     */
    private data class Sections(val current: List<Section>, val preparing: List<Section>)
    private val sectionsAccess = ValueSerialTaskQueue { Sections(listOf(), listOf()) }

    inner class Adapter<T>(
        private val identifier: Section.Identifier,
        val areItemsTheSame: (T, T) -> Boolean,
        internal val itemViewType: (T) -> ItemViewType,
        private val cellView: (ItemViewType) -> CellViewInfo<T, Any>
    ) {
        /**
         * Wraps each raw value in Item.Reusable. The view-type lambda casts the stored value back
         * to T, and the !! throws on a null list entry.
         */
        fun map(section: Section.Items, items: List<T>): Section.Items =
            section.copy(items = items.map {
                Item.Reusable(identifier, OriginalData(it!!), {
                    @Suppress("UNCHECKED_CAST")
                    itemViewType(it.value as T)
                }, cellView as (ItemViewType) -> CellViewInfo<Any, Any>)
            })
    }

    /**
     * The span count is the LCM of all registered section columns. For example, sections with 2
     * and 3 columns give 6 spans.
     */
    fun initialize(context: Context): LinearLayoutManager {
        val numColumns = numberOfColumns()
        return GridLayoutManager(context, numColumns.value).also {
            it.spanSizeLookup = createSpanSizeLookup(numColumns)
            it.spanCount = numColumns.value
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> addAdapter(
        identifier: Section.Identifier,
        areItemsTheSame: (T, T) -> Boolean,
        itemViewType: (T) -> ItemViewType,
        cellView: (ItemViewType) -> CellViewInfo<T, Any>
    ) {
        // Registering the same identifier again replaces the earlier adapter.
        adapters[identifier] = Adapter(identifier, areItemsTheSame, itemViewType, cellView) as Adapter<Any>
    }

    override fun setItems(items: List<Any>): Task<Boolean> {
        throw UnsupportedOperationException("Use setItems with section identifier!")
    }

    /**
     * Columns are stored at once, before the queued update runs. Only an Items section with a
     * matching identifier is replaced. With no registered adapter it stays unchanged, and if the
     * flattened items then equal the current ones the task yields false.
     */
    fun setItems(identifier: Section.Identifier, items: List<Any>, columns: RecyclerUI.Columns?): Task<Boolean> {
        columns?.let { columnsPerSection[identifier] = it }
        return updateSections { sections ->
            sections.map {
                when (it) {
                    is Section.Static -> it
                    is Section.StaticStickyHeader -> it
                    is Section.Items -> {
                        if (it.identifier == identifier) {
                            val a = adapters[it.identifier]
                            a?.map(it, items) ?: it
                        } else it
                    }
                }
            }
        }
    }

    private fun updateSections(update: (List<Section>) -> List<Section>): Task<Boolean> =
        sectionsAccess.doCancellingOlder(Task.UI_THREAD_EXECUTOR) {
            // The update is applied to preparing, not current, so current still describes what the
            // owner has displayed.
            value = value.copy(preparing = update(value.preparing))
            cancellationToken.throwIfCancellationRequested()
            // This comparison relies on Item equality: Static items compare only the identifier,
            // Reusable items compare the identifier and the wrapped value.
            val old = value.current.flatMap { it.items }
            val new = value.preparing.flatMap { it.items }
            if (old != new) {
                cancellationToken.throwIfCancellationRequested()
                // The final false turns off move detection, so reordered items show up as removals
                // plus insertions.
                val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize(): Int = old.size
                    override fun getNewListSize(): Int = new.size
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        cancellationToken.throwIfCancellationRequested()
                        val oldItem = old[oldItemPosition]
                        val newItem = new[newItemPosition]
                        // Items from different sections never match, while any two Static items of
                        // the same section do.
                        return (oldItem.sectionIdentifier == newItem.sectionIdentifier) && when (oldItem) {
                            is Item.Static -> true
                            is Item.Reusable -> {
                                when (newItem) {
                                    is Item.Static -> false
                                    is Item.Reusable -> {
                                        // Because the identifiers are already equal, the old
                                        // item's section also picks the right adapter for the new
                                        // item.
                                        val adapt = adapters[oldItem.sectionIdentifier]
                                            ?: throw IllegalStateException("Section adapter missing")
                                        adapt.areItemsTheSame(oldItem.data.value, newItem.data.value)
                                    }
                                }
                            }
                        }
                    }

                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldItem = old[oldItemPosition]
                        val newItem = new[newItemPosition]
                        cancellationToken.throwIfCancellationRequested()
                        // Uses equals, so a Static item whose view changed under the same
                        // identifier counts as unchanged.
                        return oldItem == newItem
                    }
                }, false)
                // current only advances after a finished diff, so a cancelled run leaves the last
                // displayed state in place.
                value = value.copy(current = value.preparing)
                value.current to result
            } else {
                null
            }
        }.onSuccessResult { pair ->
            pair?.let { (newUnalignedItemLists, result) ->
                updateNumberOfColumns()
                // Items are published before dispatchUpdates, so SpanSizeLookup and rangeOfSection
                // already see the new positions when the owner rebinds.
                items = newUnalignedItemLists.flatMap { it.items }
                owner.dispatchUpdates(result)
                true
            } ?: false
        }

    private fun numberOfColumns(): RecyclerUI.Columns =
        calculateNumberOfColumns(columnsPerSection.values.distinct())

    private tailrec fun greatestCommonDivisor(a: Int, b: Int): Int = if (b == 0) a else greatestCommonDivisor(b, a % b)
    /**
     * Example: for 4 and 6 the GCD is 2, giving 24 / 2 = 12.
     */
    private fun leastCommonMultiple(a: Int, b: Int): Int = (a * b) / greatestCommonDivisor(a, b)

    /**
     * With no sections this falls back to one column. Otherwise it folds from 1, so [2, 3] gives
     * lcm(1,2)=2, then lcm(2,3)=6.
     */
    private fun calculateNumberOfColumns(columns: List<RecyclerUI.Columns>): RecyclerUI.Columns =
        if (columns.isEmpty()) RecyclerUI.Columns(1) else {
            RecyclerUI.Columns(
                columns.indices.fold(1) { acc, i -> leastCommonMultiple(acc, columns[i].value) }
            )
        }

    /**
     * The owner gets the new total and a factory, so it can build a SpanSizeLookup for whatever
     * column count it applies.
     */
    private fun updateNumberOfColumns(): Unit {
        val numColumns = numberOfColumns()
        owner.setNumberOfColumns(
            numColumns,
            { columns ->
                SpanSizeLookup(columns, { items })
            }
        )
    }

    private fun createSpanSizeLookup(columns: RecyclerUI.Columns): GridLayoutManager.SpanSizeLookup =
        SpanSizeLookup(columns, { items })


    /**
     * Items come from a lambda so the lookup always reads the latest published list, not a copy
     * taken when it was created.
     */
    private inner class SpanSizeLookup(
        private val columns: RecyclerUI.Columns,
        private val items: () -> List<Item>
    ) : GridLayoutManager.SpanSizeLookup() {
        // position must be inside the published items, or the list access throws.
        override fun getSpanSize(position: Int): Int = when (val item = items()[position]) {
            is Item.Static -> {
                // Static items and sticky headers fill the whole row.
                columns.value
            }
            is Item.Reusable -> {
                val numColumnsCurrentSection = columnsPerSection[item.sectionIdentifier]
                if (numColumnsCurrentSection != null) {
                    // Integer division. With 6 total spans and a 3-column section each cell gets 2
                    // spans, so three fit in a row.
                    columns.value / numColumnsCurrentSection.value
                } else {
                    // if nothing set here, use the overall value
                    columns.value
                }
            }
        }
    }

    /**
     * The section is appended after all existing ones, and its columns are recorded before the
     * queued update runs.
     */
    fun addSection(section: Section, columns: RecyclerUI.Columns) {
        columnsPerSection[section.identifier] = columns
        updateSections {
            it.toMutableList().apply { add(section) }
        }
    }

    fun removeView(view: View) {
        updateSections {
            it.toMutableList().apply {
                // Only the first Static or StaticStickyHeader section whose view equals the
                // argument is removed. Items sections never match.
                val staticIndex = indexOfFirst {
                    when (it) {
                        is Section.Static -> it.view == view
                        is Section.Items -> false
                        is Section.StaticStickyHeader -> it.view == view
                    }
                }
                if (staticIndex in indices) {
                    removeAt(staticIndex)
                } else {
                    throw IllegalArgumentException("View to remove not found. If you try to remove a view of a itemSection, you must adapt the items list.")
                }
            }
        }
    }

    fun rangeOfSection(identifier: Section.Identifier): IntRange? {
        // Positions refer to the published items. The range runs from the first to the last match,
        // so it assumes the section's items are contiguous.
        val start = items.indexOfFirst { it.sectionIdentifier == identifier }
        if (start < 0) return null
        val end = items.indexOfLast { it.sectionIdentifier == identifier }
        return IntRange(start, end)
    }

    /**
     * Reads current, which can already hold a newer diff than items while the success continuation
     * is pending.
     */
    fun getStickyHeaderForPosition(index: Int): Section.StaticStickyHeader? {
        val sections = sectionsAccess.valueSnapshot.current
        // Walks back from the section holding index to the nearest sticky header at or before it.
        // Example: sections [header (1 item), list (3 items)] with index 2 land in the list, and
        // stepping back finds the header.
        return findSectionForIndex(sections, index)?.let { foundSection ->
            (sections.indexOf(foundSection) downTo 0)
                .map { sections[it] }
                .firstOrNull { it is Section.StaticStickyHeader }
                ?.let { it as Section.StaticStickyHeader }
        }
    }

    private fun findSectionForIndex(currentSections: List<Section>, position: Int): Section?  {
        // Subtracts each section's size until the remainder falls inside one. A negative or
        // too-large position returns null.
        var remaining = position
        currentSections.forEach { section ->
            if (remaining >= 0 && remaining < section.items.size) return section
            remaining -= section.items.size
        }
        return null
    }

    /**
     * Holds references to the wrappers and returns the list's add result, which is true for this
     * list.
     */
    fun keepItemsAdapter(adapterWrapper: RecyclerUI.ItemsAdapter<*>): Boolean = adapterWrappers.add(adapterWrapper)

    override fun indexOf(t: Any): Int = TODO()

    override fun lastIndexOf(t: Any): Int = TODO()

    override fun getItem(position: Int): Any = TODO()

    interface Owner {
        // columns is the combined LCM total. lookup builds a span lookup for the count the owner
        // passes in.
        fun setNumberOfColumns(columns: RecyclerUI.Columns, lookup: (RecyclerUI.Columns) -> GridLayoutManager.SpanSizeLookup)
        fun dispatchUpdates(diffResult: DiffUtil.DiffResult)
    }

    sealed class Item {
        abstract val sectionIdentifier: Section.Identifier
        class Static(override val sectionIdentifier: Section.Identifier, val view: View, val viewType: Int) : Item() {
            /**
             * Only the section identifier counts, so view and viewType are ignored and each static
             * section matches itself across diffs.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as Static
                return sectionIdentifier == other.sectionIdentifier
            }

            override fun hashCode(): Int {
                return sectionIdentifier.hashCode()
            }
        }
        class Reusable(
            override val sectionIdentifier: Section.Identifier,
            val data: OriginalData,
            val itemViewType: (OriginalData) -> ItemViewType,
            val cellView: (ItemViewType) -> CellViewInfo<Any, Any>)
            : Item() {
            /**
             * The lambdas are left out of equality, so only the section and the wrapped value
             * decide it.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as Reusable
                if (sectionIdentifier != other.sectionIdentifier) return false
                if (data != other.data) return false
                return true
            }
            override fun hashCode(): Int {
                var result = sectionIdentifier.hashCode()
                result = 31 * result + data.hashCode()
                return result
            }
        }
    }

    /**
     * As a data class, equality and hashCode go through the wrapped value's own equals and
     * hashCode.
     */
    data class OriginalData(val value: Any)

    sealed class Section {
        abstract val identifier: Identifier
        abstract val items: List<Item>
        @Parcelize
        class Identifier(override val value: String) : Newtype<String>() {
            companion object {
                /**
                 * Builds a new identifier from a random UUID string.
                 */
                fun random(): Identifier = Identifier(UUID.randomUUID().toString())
            }
        }
        data class Static(override val identifier: Identifier, val view: View, val viewType: Int) : Section() {
            /**
             * Built once per instance, so this section always holds exactly one Static item.
             */
            override val items: List<Item> = listOf(Item.Static(identifier, view, viewType))
        }

        data class StaticStickyHeader(override val identifier: Identifier, val view: View, val viewCreator: (ViewManager) -> View, val viewType: Int) : Section() {
            override val items: List<Item> = listOf(Item.Static(identifier, view, viewType))
        }


        data class Items(override val identifier: Identifier, override val items: List<Item>) : Section()
    }
}
