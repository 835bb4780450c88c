/*
 * Wraps the single status value used to set a document's status.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

class CdFirestopDocumentSetStatusPayload(val status: CdFirestopDocumentStatus)
