/*
 * Extensions on LazyListState that read layoutInfo to check whether the end, a given index or a
 * fully started first item is in view. The composable ones wrap these checks in derivedStateOf and
 * LaunchedEffect, so effects run when a result changes rather than on every frame.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.launch

@Composable
fun LazyListState.ScrollToEndIfNecessary(isNecessary: Boolean) {
    // Keyed on the flag, so a true value starts the scroll and a false one cancels it; an empty
    // list gives -1 and is skipped.
    LaunchedEffect(isNecessary) {
        if (isNecessary) layoutInfo.totalItemsCount.minus(1).takeIf { it >= 0 }?.let { lastIndex ->
            launch {
                animateScrollToItem(lastIndex)
            }
        }
    }
}

@Composable
fun LazyListState.OnEndOfList(onEnd: () -> Unit) {
    // derivedStateOf recomposes only when the end-of-list boolean flips.
    val scrolledToEndState = remember {
        derivedStateOf { isScrolledToEnd() }
    }
    // onEnd runs once each time the end is reached, not on every scroll frame.
    LaunchedEffect(scrolledToEndState.value) {
        if (scrolledToEndState.value) onEnd()
    }
}

// The threshold is only applied when more items than the threshold are visible.
fun LazyListState.isScrolledToEnd(threshold: Int = 0): Boolean {
    // Example: with 10 items, threshold 2 and 5 visible, this returns true only at last visible
    // index 7; with 2 visible, index 9 is needed.
    val finalItemsCount = threshold.takeIf { layoutInfo.visibleItemsInfo.size > threshold } ?: 0
    return layoutInfo.visibleItemsInfo.lastOrNull()?.index == layoutInfo.totalItemsCount.minus(1).minus(finalItemsCount)
}

fun LazyListState.isScrolledToIndexOrMoreOver(index: Int): Boolean =
    layoutInfo.visibleItemsInfo.lastOrNull()?.index?.let { it >= index } ?: false

// First item whose start lies inside the viewport.
@Composable
fun LazyListState.rememberFirstFullyVisibleItem(): FullyFirstVisibleItem? {
    val fullyFirstVisibleItem = remember {
        derivedStateOf {
            layoutInfo.visibleItemsInfo.firstOrNull { item ->
                item.offset >= layoutInfo.viewportStartOffset
            }?.let { FullyFirstVisibleItem(it.index) }
        }
    }
    return fullyFirstVisibleItem.value
}

fun FullyFirstVisibleItem?.isVisibleIndex(
    index: Int, isVisible: Boolean = true, onNotFirstVisible: () -> Unit = {}, onFirstVisible: () -> Unit
) {
    // onNotFirstVisible also runs when isVisible is false or the receiver is null.
    if (isVisibleIndex(index, isVisible)) onFirstVisible()
    else onNotFirstVisible()
}

fun FullyFirstVisibleItem?.isVisibleIndex(index: Int, isActiveSpotlight: Boolean): Boolean =
    this?.let { index == it.value && isActiveSpotlight } ?: false
