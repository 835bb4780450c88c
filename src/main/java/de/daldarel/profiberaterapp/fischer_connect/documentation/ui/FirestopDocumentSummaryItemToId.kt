/*
 * A stateless mapper that returns the summary item's own id field, with no lookup or conversion.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId

object FirestopDocumentSummaryItemToId: (CdFirestopDocumentSummaryItem) -> DocumentId {
    override fun invoke(item: CdFirestopDocumentSummaryItem): DocumentId = item.id
}
