/*
 * Turns a per-item key function, such as ItemToProductId, into a per-index one by looking up the
 * item in the captured list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId

class ItemsKeyAt(
    private val key: (CdFirestopThirdPartyProductListItem) -> ProductId,
    private val items: List<CdFirestopThirdPartyProductListItem>
) : (Int) -> ProductId {
    /**
     * The index must lie within the list, or the list lookup throws.
     */
    override fun invoke(index: Int) = key(items[index])
}
