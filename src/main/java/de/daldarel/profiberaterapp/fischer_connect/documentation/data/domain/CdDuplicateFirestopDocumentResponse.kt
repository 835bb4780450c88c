/*
 * Wraps a list of document ids as one response value and holds no other state.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId

class CdDuplicateFirestopDocumentResponse(val documentIds : List<DocumentId>)
