/*
 * Span provider for lazy grid items that stretches an item across the whole line by asking the
 * scope for maxLineSpan.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class SelectFirestopProductGridSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(scope.maxLineSpan)
}
