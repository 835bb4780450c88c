package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem

/**
 * An extracted lambda object that provides a straightforward empty operation implementation of
 * [(CdFirestopDocumentSummaryItem) -> Unit][Function1].
 */
internal object CdFirestopDocumentSummaryItemPreviewHandler :
    (CdFirestopDocumentSummaryItem) -> Unit {
    /**
     * Discards the item. As an object it is one shared instance for every caller.
     */
    override fun invoke(item: CdFirestopDocumentSummaryItem) {}
}
