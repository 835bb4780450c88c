/*
 * Adapts one section of a CombiningRecyclerAdapter to RecyclerUI.ItemsAdapter, and hands the
 * SimpleAdapter members on to simpleAdapter. Items go to the combining adapter under this
 * section's identifier. Each setItems call cancels the task of the call before it, so only the
 * latest call can finish normally. Decorations are wrapped for this section and passed to the
 * owner. The margin decoration is created on the first margin write and is kept when
 * removeAllItemDecorators runs.
 */
package de.pelnora.common.recycler

import bolts.CancellationTokenSource
import bolts.Task
import bolts.TaskCompletionSource
import de.pelnora.common.tasks.continueWith
import de.pelnora.common.util.SimpleAdapter
import org.jetbrains.anko.internals.AnkoInternals

internal class AdapterWrapper<T> (private val simpleAdapter: SimpleAdapter<T>,
                                     private val adapter: CombiningRecyclerAdapter,
                                     private val identifier: CombiningRecyclerAdapter.Section.Identifier,
                                     private val owner: Owner
): RecyclerUI.ItemsAdapter<T>,
    SimpleAdapter<T> by simpleAdapter {

    interface Owner {
        fun removeAllItemDecoratorsExcept(except: SectionMarginsDecoration?)
        fun addItemDecoration(sectionDecoration: SectionDecoration)
    }

    /**
     * Source of the latest setItems call that is still pending; null when no call is pending.
     */
    private var cancellationTokenSource: CancellationTokenSource? = null

    override fun setItems(items: List<T>): Task<Boolean> =
            setItems(null, items)

    private var margins: SectionMarginsDecoration? = null
    override fun setItems(columns: RecyclerUI.Columns?, items: List<T>): Task<Boolean> {
        val cts = CancellationTokenSource()
        cancellationTokenSource?.cancel()
        cancellationTokenSource = cts

        val ct = cts.token
        val tcs = TaskCompletionSource<Boolean>()
        // A later setItems call cancels cts, which marks the returned task cancelled; the trySet
        // calls let whichever outcome comes first win.
        ct.register {
            tcs.trySetCancelled()
        }
        return adapter.setItems(identifier, items, columns)
                .continueWith(Task.UI_THREAD_EXECUTOR, ct) {
                    // Cleared only if no newer call has replaced the source in the meantime.
                    if (cancellationTokenSource == cts) {
                        cancellationTokenSource = null
                    }

                    if (it.isFaulted) {
                        tcs.trySetError(it.error)
                    }
                    else {
                        tcs.trySetResult(it.result)
                    }
                }.let { tcs.task }
    }

    override fun removeAllItemDecorators() =
            owner.removeAllItemDecoratorsExcept(margins)

    override fun addItemDecoration(itemDecoration: RecyclerUI.ItemDecoration) {
        // A lambda is passed rather than a fixed range, so the section's range is read from the
        // adapter each time the lambda runs.
        val decoration = SectionDecoration(identifier, itemDecoration) { adapter.rangeOfSection(identifier) }
        owner.addItemDecoration(decoration)
    }

    /**
     * A null argument keeps that side as it is. Example: leftMargin = 8 first creates
     * SectionMarginsDecoration(8, 0); a later rightMargin = 4 gives left 8 and right 4.
     */
    private fun updateMargins(left: Int?, right: Int?) {
        margins
            ?.also {
                it.left = left ?: it.left
                it.right = right ?: it.right
            }
            ?: SectionMarginsDecoration(left ?: 0, right ?: 0).also {
                margins = it
                addItemDecoration(it)
            }
    }

    override var leftMargin: Int
        get() = margins?.left ?: 0
        set(value) = updateMargins(value, null)

    override var rightMargin: Int
        get() = margins?.right ?: 0
        set(value) = updateMargins(null, value)

    override var horizontalMargin: Int
        get() = AnkoInternals.noGetter()
        set(value) = updateMargins(value, value)

}
