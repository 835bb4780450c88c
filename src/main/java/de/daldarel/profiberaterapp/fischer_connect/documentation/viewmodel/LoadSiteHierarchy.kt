/*
 * Fetches the site hierarchy for the site named in a load-content request by passing the request's
 * site id to the sites repository.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchy
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository

suspend fun loadSiteHierarchy(
    sitesRepository: CmcdSitesRepository,
    request: CdRoomViewModel.Request.LoadContent
): CmcdSiteHierarchy {
    return sitesRepository.siteHierarchy(request.siteId.value)
}
