/*
 * Moshi-mapped summary of one document: its identifier, number, name, type, size and creator, none
 * of which may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentSize
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.EjDocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.EjNumber

/**
 * Every property is non-null and has no default, so the matching adapter rejects JSON where any of
 * the six keys is missing or null.
 */
@JsonClass(generateAdapter = true)
class CdFirestopEjDocumentSummaryItem(
    val id: EjDocumentId,
    val ejNumber: EjNumber,
    val name: Name,
    val documentType: DocumentType,
    val documentSize: DocumentSize,
    val createdBy: CreatedBy
)
