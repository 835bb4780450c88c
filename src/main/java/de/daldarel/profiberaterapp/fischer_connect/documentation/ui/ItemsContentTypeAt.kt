/*
 * Turns a per-item content-type function into a per-index one by looking up the item in the
 * captured list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductListItem

class ItemsContentTypeAt(
    private val contentType: (CdFirestopThirdPartyProductListItem) -> Nothing?,
    private val items: List<CdFirestopThirdPartyProductListItem>
) : (Int) -> Nothing? {
    /**
     * The index must lie within the list, or the list lookup throws.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
