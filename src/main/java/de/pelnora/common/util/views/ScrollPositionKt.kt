/*
 * Records and restores list scroll positions for ListView and for RecyclerView with a
 * LinearLayoutManager. A position is captured only when scrolling settles to idle, as the first
 * visible item index plus the pixel offset of the first attached child. Restoring jumps only when
 * the stored index differs from the current first visible one. RecyclerView work runs through
 * executeOnLinearLayoutManager, so other layout managers get no updates and no restores.
 */
package de.pelnora.common.util.views

import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun ListView.dispatchScrollPositionUpdates(dispatchUpdate: (ScrollPosition) -> Unit) {
    setOnScrollListener(object : AbsListView.OnScrollListener {
        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Child 0 is the first attached child, so its top (often negative when partly
                // scrolled off) pairs with firstVisiblePosition as the offset.
                dispatchUpdate(ScrollPosition(view.firstVisiblePosition, view.getChildAt(0).top))
            }
        }
    })
}

fun ListView.scrollToScrollPosition(scrollPosition: ScrollPosition) {
    // An offset change within the same first item is not restored; stored (5, -40) with item 5
    // already first leaves the list untouched.
    if (scrollPosition.position != firstVisiblePosition) {
        setSelectionFromTop(scrollPosition.position, scrollPosition.offsetPx)
    }
}


fun RecyclerView.dispatchScrollPositionUpdates(forceUseVerticalDirection: Boolean = false, dispatchUpdate: (ScrollPosition) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                executeOnLinearLayoutManager { layoutManager ->
                    val offset = if (layoutManager.orientation == LinearLayoutManager.VERTICAL || layoutManager.layoutDirection == View.LAYOUT_DIRECTION_RTL || forceUseVerticalDirection) {
                        layoutManager.getChildAt(0)?.top
                    } else {
                        layoutManager.getChildAt(0)?.left
                    } ?: 0

                    dispatchUpdate(
                        ScrollPosition(
                            position = layoutManager.findFirstVisibleItemPosition(),
                            offsetPx = offset
                        )
                    )
                }

            }
        }
    })
}

fun RecyclerView.scrollToScrollPosition(scrollPosition: ScrollPosition) {
    executeOnLinearLayoutManager { layoutManager ->
        if (scrollPosition.position != layoutManager.findFirstVisibleItemPosition()) {
            layoutManager.scrollToPositionWithOffset(scrollPosition.position, scrollPosition.offsetPx)
        }
    }
}

/**
 * Does nothing when the layout manager is null or not a LinearLayoutManager.
 */
fun RecyclerView.executeOnLinearLayoutManager(block: (LinearLayoutManager) -> Unit) {
    val layoutManager = layoutManager
    if (layoutManager is LinearLayoutManager) {
        block(layoutManager)
    }
}
