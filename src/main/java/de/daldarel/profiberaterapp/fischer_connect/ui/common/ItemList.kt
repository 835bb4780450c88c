/*
 * Shows a generic pull-to-refresh list: a SwipeRefresh wraps a LazyColumn with an optional header
 * row, one row per item and an optional footer row. Each item gets a SwipeMenu only when
 * actionButtons returns buttons for it, and clicked actions of type E go back through
 * onItemActionClick. The swipeableItem extension lets screens that build their own LazyColumn wrap
 * a single row in the same menu.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import de.daldarel.profiberaterapp.util.compose.SwipeMenu
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton

@Composable
fun <I, E> ItemList(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(0.dp),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    shouldScrollToFirstPosition: () -> Boolean = { false },
    onSwipeRefresh: () -> Unit,
    items: List<I>,
    itemKey: (I) -> Any,
    onItemActionClick: (E) -> Unit = {},
    actionButtons: @Composable (I) -> List<SwipeMenuActionButton<E>> = { emptyList() },
    headerUi: (@Composable () -> Unit)? = null,
    footerUi: (@Composable () -> Unit)? = null,
    itemUI: @Composable (index: Int, item: I) -> Unit,
) {
    val swipeRefreshState = rememberSwipeRefreshState(false)

    SwipeRefresh(
        swipeRefreshState,
        onSwipeRefresh,
        modifier = modifier,
    ) {
        LazyColumn(
            state = state,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement
        ) {
            if (headerUi != null) {
                item {
                    headerUi()
                }
            }

            // Keys from itemKey must be unique within items, because LazyColumn rejects duplicate
            // keys; the index passed to itemUI counts only items, so a header row does not shift
            // it.
            itemsIndexed(items, key = { _: Int, item: I -> itemKey(item) }) { index: Int, item: I ->
                val itemActionButtons = actionButtons(item)

                // With no buttons the row is drawn plain and cannot be swiped, so rows with and
                // without actions can share one list.
                if (itemActionButtons.isEmpty()) {
                    itemUI(index, item)
                } else {
                    SwipeMenu(
                        modifier = Modifier.fillMaxWidth(),
                        endToStartActionButtons = itemActionButtons,
                        onItemActionClick = onItemActionClick
                    ) {
                        itemUI(index, item)
                    }
                }
            }

            if (footerUi != null) {
                item {
                    footerUi()
                }
            }
        }

        // Scroll back to the top whenever the items change, if requested
        LaunchedEffect(items) {
            if (shouldScrollToFirstPosition()) {
                // Index 0 is the header row when headerUi is set, so the list scrolls to the
                // header rather than the first item.
                state.animateScrollToItem(0)
            }
        }
    }
}

/**
 * Unlike ItemList, this always wraps the row in a SwipeMenu, even when actionButtons returns an
 * empty list for the item.
 */
@Composable
fun <E, I> LazyItemScope.swipeableItem(
    item: I,
    actionButtons: @Composable (I) -> List<SwipeMenuActionButton<E>>,
    onEvent: (E) -> Unit,
    itemUI: @Composable (I) -> Unit,
) {
    SwipeMenu(
        modifier = Modifier.fillMaxWidth(),
        endToStartActionButtons = actionButtons.invoke(item),
        onItemActionClick = onEvent
    ) {
        itemUI.invoke(item)
    }
}
