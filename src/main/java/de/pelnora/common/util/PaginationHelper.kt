/*
 * Extension functions that notice when a scroll view reaches its bottom, or a horizontal list its
 * end, and then call a callback or dispatch a Flux action. Each listener computes the remaining
 * distance to that edge plus a direction flag from consecutive scroll events. It fires when the
 * distance is zero or less, or when the view cannot scroll further and is moving that way. It
 * fires on every such event, not once.
 */
package de.pelnora.common.util

import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.pelnora.common.util.flux.FluxComponent.Action
import de.pelnora.common.util.flux.FluxDispatch

/**
 * The last child's bottom minus the visible bottom edge; with child bottom 1200, height 800 and
 * scrollY 400 this is 0, meaning fully scrolled.
 */
private fun ViewGroup.diffToBottom(): Int =
    getChildAt(childCount - 1)
        .let { child -> child.bottom - (height + scrollY) }

fun <A : Action> NestedScrollView.setScrolledToBottomAction(
    dispatcher: FluxDispatch<A>,
    action: A
) {
    // Direction is downward when the new scrollY exceeds the old one; hitting exactly 0 dispatches
    // regardless of direction.
    setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
        { isScrollingDown: Boolean ->
            when {
                diffToBottom() == 0 -> dispatcher.dispatch(action)
                !canScrollVertically(1) && isScrollingDown -> dispatcher.dispatch(action)
                else -> null
            }
        }(oldScrollY < scrollY)
    }
}

/**
 * With range 3000, height 1000 and offset 2000 this is 0; overscroll can make it negative, hence
 * the <= checks.
 */
private fun RecyclerView.diffToBottom(): Int =
    computeVerticalScrollRange() - height - computeVerticalScrollOffset()

fun RecyclerView.onScrolledToBottom(scrolledToBottom: (ScrollInfo) -> Unit) {
    { isScrollingDown: Boolean ->
        when {
            // Only a LinearLayoutManager yields ScrollInfo; with any other manager the callback
            // never runs.
            diffToBottom() <= 0 -> layoutManager
                ?.let { it as? LinearLayoutManager }
                ?.let { linearLayoutManager ->
                    linearLayoutManager.scrollInfo().let { scrollInfo ->
                        scrolledToBottom(scrollInfo)
                    }
                }
            !canScrollVertically(1) && isScrollingDown -> layoutManager
                ?.let { it as? LinearLayoutManager }
                ?.let { linearLayoutManager ->
                    linearLayoutManager.scrollInfo().let { scrollInfo ->
                        scrolledToBottom(scrollInfo)
                    }
                }
            else -> Unit
        }
    }.let { listener ->
        var previousDy: Int? = null
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Counts as scrolling down only when dy grew since the previous event, so dy 8
                // then 5 gives false; the first event always gives false.
                listener(previousDy?.let { dy > it } ?: false)
                previousDy = dy
            }
        })
    }
}

/**
 * Snapshot for paging decisions; childCount is the number of attached item views.
 */
fun LinearLayoutManager.scrollInfo() =
    ScrollInfo(
        visibleItemCount = this.childCount,
        totalItemCount = this.itemCount,
        firstVisibleItemPosition = this.findFirstVisibleItemPosition()
    )

/**
 * Builds the action from the ScrollInfo at trigger time.
 */
fun <A : Action> RecyclerView.setScrolledToBottomAction(
    dispatcher: FluxDispatch<A>,
    action: (ScrollInfo) -> A
) {
    onScrolledToBottom { scrollInfo ->
        dispatcher.dispatch(action(scrollInfo))
    }
}

/**
 * Horizontal counterpart of diffToBottom, using width.
 */
private fun RecyclerView.diffToEnd(): Int =
    computeHorizontalScrollRange() - width - computeHorizontalScrollOffset()

/**
 * A null from action skips dispatching.
 */
fun <A : Action> RecyclerView.setScrolledToEndAction(
    dispatcher: FluxDispatch<A>,
    action: (ScrollInfo) -> A?
) {
    { isScrollingToEnd: Boolean ->
        when {
            diffToEnd() <= 0 -> layoutManager
                ?.let { it as? LinearLayoutManager }
                ?.let { linearLayoutManager ->
                    linearLayoutManager.scrollInfo()
                        .let { scrollInfo ->
                            action(scrollInfo)?.let { actionResult ->
                                dispatcher.dispatch(actionResult)
                            }
                        }
                }
            !canScrollHorizontally(1) && isScrollingToEnd -> layoutManager
                ?.let { it as? LinearLayoutManager }
                ?.let { linearLayoutManager ->
                    linearLayoutManager.scrollInfo()
                        .let { scrollInfo ->
                            action(scrollInfo)?.let { actionResult ->
                                dispatcher.dispatch(actionResult)
                            }
                        }
                }
            else -> null
        }
    }.let { listener ->
        var previousDx: Int? = null
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Same growth comparison as for dy, applied to dx.
                listener(previousDx?.let { dx > it } ?: false)
                previousDx = dx
            }
        })
    }
}
