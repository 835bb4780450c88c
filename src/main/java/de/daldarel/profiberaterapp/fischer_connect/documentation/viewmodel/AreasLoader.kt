/*
 * Fetches the area list for one site from the areas repository, suspending until the repository
 * call returns.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaList

private class AreasLoader(
    private val cdAreasRepository: CdAreasRepository,
    private val request: CdSiteViewModel.Request,
) {
    suspend operator fun invoke(): CdAreaList =
        cdAreasRepository.areas(
            (request as CdSiteViewModel.Request.Areas)
                .siteId.value
        )
}
