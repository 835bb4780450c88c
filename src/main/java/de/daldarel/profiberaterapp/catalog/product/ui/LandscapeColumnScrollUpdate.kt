package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class LandscapeColumnScrollUpdate(
    private val lazyColumnListState: LazyListState,
    private val columnScrollOffset: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Copies the column's first visible item pixel offset into columnScrollOffset; readers recompose
        // only when it changes.
        columnScrollOffset.value = lazyColumnListState.firstVisibleItemScrollOffset
    }
}
