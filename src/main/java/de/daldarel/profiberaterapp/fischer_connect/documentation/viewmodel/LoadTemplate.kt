/*
 * Fetches the section layout template for the request's site from the firestop repository. Being a
 * private top-level function, it is callable only within this file.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout

private suspend fun loadTemplate(
    firestopRepository: CdFirestopRepository,
    request: CdRoomViewModel.Request.LoadContent
): CmcdSectionLayout {
    return firestopRepository.template(request.siteId.value)
}
