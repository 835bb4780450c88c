/*
 * Turns a per-item key function into an index-based one by calling it on items[index], so indexes
 * outside the list throw.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem

class ItemKey(
    private val key: ((item: CdFirestopDocumentSummaryItem) -> Any),
    private val items: List<CdFirestopDocumentSummaryItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
