/*
 * Carries the document properties and product ids for an update; as a data class it gets value
 * equality and copy.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId

data class CdFirestopUpdateDocumentPayload(
    val properties: List<DocumentProperty>,
    val productIds: List<ProductId>
)
