package de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResult
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummaries
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdSitesService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Archived
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

/**
 * language is a function, not a stored value, so it is read again on every call and a language
 * change applies to the next request without rebuilding the repository.
 */
class CdSitesRepository(
    private val cdSitesService: CdSitesService,
    private val language: () -> Language
) {
    /**
     * Lists site summaries filtered by archive state, sending only the raw value of Archived.
     */
    suspend fun sites(archived: Archived): CdSiteSummaries {
        return cdSitesService.sites(
            archived = archived.value,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    /**
     * Loads a report by its uid but maps it to CmcdSite, the same domain type that site returns.
     */
    suspend fun reportByUid(reportUid: String): CmcdSite {
        return cdSitesService.reportByUid(
            reportUid = reportUid,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    /**
     * Global search; a null archived is forwarded as null rather than replaced by a default.
     */
    suspend fun search(archived: Archived?, query: String): CdGlobalSearchResult {
        return cdSitesService.search(
            archived = archived?.value,
            query = query,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    suspend fun template(): CmcdSectionLayout {
        return cdSitesService.template(
            cmcdContext = CMCDContext.CD,
            language = language().value
        ).asResponseWrapper().unwrapResponse().toDomain()
    }

    suspend fun site(siteId: String): CmcdSite {
        return cdSitesService.site(
            siteId = siteId,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    /**
     * Overload of search scoped to one siteId instead of an archive filter; Kotlin picks it by
     * argument types (String, String) versus (Archived?, String).
     */
    suspend fun search(siteId: String, query: String): CdGlobalSearchResult {
        return cdSitesService.search(
            siteId = siteId,
            query = query,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

}
