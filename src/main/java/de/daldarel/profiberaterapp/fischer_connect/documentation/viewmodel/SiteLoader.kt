/*
 * Fetches one site from the sites repository by the request's site id, suspending until the
 * repository call returns.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository

private class SiteLoader(
    private val cdSitesRepository: CdSitesRepository,
    private val request: CdSiteViewModel.Request,
) {
    suspend operator fun invoke(): CmcdSite =
        cdSitesRepository.site(
            (request as CdSiteViewModel.Request.Areas)
                .siteId.value
        )
}
