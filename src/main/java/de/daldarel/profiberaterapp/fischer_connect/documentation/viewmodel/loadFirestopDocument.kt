/*
 * Fetches the firestop document whose id is carried by a LoadFirestopDocument request; any other
 * request type fails the cast with an exception.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository

internal suspend fun loadFirestopDocument(
    firestopRepository: CdFirestopRepository,
    request: CdEditFirestopDocumentViewModel.Request
) = firestopRepository.firestopDocument(
    documentId = (request as CdEditFirestopDocumentViewModel.Request.LoadFirestopDocument).documentId.value
)
