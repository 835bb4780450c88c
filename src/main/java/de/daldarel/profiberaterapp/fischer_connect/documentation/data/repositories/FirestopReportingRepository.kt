package de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopReport
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopReportList
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.FirestopReportingService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateResponse
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * As in CdSitesRepository, language is a lambda that is evaluated on each request.
 */
class FirestopReportingRepository(
    private val firestopReportingService: FirestopReportingService,
    private val language: () -> Language
) {
    suspend fun reports(siteId: String): CdFirestopReportList {
        return firestopReportingService.reports(
            siteId = siteId,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    /**
     * Creates a report for a site from its siteId alone; the service result is mapped to a
     * CmcdCreateResponse.
     */
    suspend fun postReport(siteId: String): CmcdCreateResponse {
        return firestopReportingService.postReport(
            siteId = siteId,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    @GET("cd/firestop/reports/{reportId}")
    suspend fun report(
        @Path("reportId")
        reportId: String
    ): CdFirestopReport {
        // Fetches a single report by reportId and maps it to CdFirestopReport.
        return firestopReportingService.report(
            reportId = reportId,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    @DELETE("cd/firestop/reports/{reportId}")
    suspend fun deleteReport(
        reportId: String
    ) {
        // Nothing is returned, but the reply still goes through unwrapResponse, so its handling of
        // the response runs before deleteReport returns.
        firestopReportingService.deleteReport(
            reportId = reportId,
            cmcdContext = CMCDContext.CD,
            language = language().value
        ).asResponseWrapper().unwrapResponse()
    }

    @GET("cd/firestop/reports/{reportId}/attachment")
    suspend fun attachment(
        reportId: String
    ): CdFirestopReport {
        return firestopReportingService.attachment(
            reportId = reportId,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }
}
