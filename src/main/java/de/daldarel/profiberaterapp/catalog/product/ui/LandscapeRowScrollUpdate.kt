package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class LandscapeRowScrollUpdate(
    private val lazyRowListState: LazyListState,
    private val rowScrollOffset: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Copies the row's first visible item pixel offset into rowScrollOffset; readers recompose
        // only when it changes.
        rowScrollOffset.value = lazyRowListState.firstVisibleItemScrollOffset
    }
}
