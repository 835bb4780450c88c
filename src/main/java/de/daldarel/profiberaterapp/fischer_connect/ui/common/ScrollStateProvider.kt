/*
 * Wraps the list state in a lambda that exposes it only as a ScrollableState.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListState

internal fun ScrollStateProvider(scrollState: LazyListState): () -> ScrollableState {
    return { scrollState }
}
