/*
 * Requests the template for the site named in a LoadTemplate request from the firestop repository;
 * any other request type fails the cast.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository

internal suspend fun loadCmcdSectionLayout(
    firestopRepository: CdFirestopRepository,
    request: CdEditFirestopDocumentViewModel.Request
) = firestopRepository.template(
    siteId = (request as CdEditFirestopDocumentViewModel.Request.LoadTemplate).siteId.value
)
