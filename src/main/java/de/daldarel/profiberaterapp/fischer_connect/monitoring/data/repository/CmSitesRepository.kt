package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmSiteSummaries
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmSiteSummariesModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdSiteModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.CmSitesService
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

class CmSitesRepository(
    val cmSitesService: CmSitesService,
    val language: () -> Language
) {
    // Resolved once when the repository is created
    private val acceptLanguage = language().value

    /**
     * Because acceptLanguage is read at construction, a later language switch still sends the old
     * header value until a new repository is created.
     */
    suspend fun siteSummaries(): CmSiteSummaries =
        cmSitesService
            .siteSummaries(acceptLanguage = acceptLanguage, cmcdContext = CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<CmSiteSummariesModel>()
            .toDomain()

    /**
     * Loads the section layout that serves as the site template and is unwrapped as
     * CmcdSectionLayoutModel before mapping.
     */
    suspend fun siteTemplate(): CmcdSectionLayout =
        cmSitesService
            .siteTemplate(acceptLanguage = acceptLanguage, cmcdContext = CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<CmcdSectionLayoutModel>()
            .toDomain()

    /**
     * siteId is handed to the service unchanged, and no check for blank ids happens here.
     */
    suspend fun site(siteId: String): CmcdSite =
        cmSitesService
            .site(siteId = siteId, acceptLanguage = acceptLanguage, cmcdContext = CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<CmcdSiteModel>()
            .toDomain()
}
