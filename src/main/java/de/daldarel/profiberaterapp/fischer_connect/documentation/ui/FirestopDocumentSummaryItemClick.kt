package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem

/**
 * Forwards a click on a firestop document summary item to [onClick].
 *
 * @property onClick called by this instance with the item that has been clicked.
 */
class FirestopDocumentSummaryItemClick(
    private val onClick: (CdFirestopDocumentSummaryItem)
    -> Unit
) : (CdFirestopDocumentSummaryItem) -> Unit {

    /**
     * The item is passed on unchanged; repeated clicks are neither filtered nor deduplicated here.
     */
    override fun invoke(item: CdFirestopDocumentSummaryItem) {
        onClick(item)
    }
}
