/*
 * Adapts a per-item contentType function to the index-based form a lazy list takes, by looking up
 * the item at that index in items.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem

class ItemContentType(
    private val contentType: ((item: CdFirestopDocumentSummaryItem) -> Any),
    private val items: List<CdFirestopDocumentSummaryItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
