/*
 * Adapts a per-item grid span function to the per-index form that takes a lazy grid span scope.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductListItem

class ItemsSpanAt(
    private val span: (
        LazyGridItemSpanScope,
        CdFirestopThirdPartyProductListItem
    ) -> GridItemSpan,
    private val items: List<CdFirestopThirdPartyProductListItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    /**
     * The index selects the item from the captured list, and the item is passed on with the
     * unchanged scope; an index outside the list throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
