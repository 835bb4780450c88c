package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdCreateSiteResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchy
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPropertiesPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdSitesService
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Because language is a function rather than a value, a change of app language reaches the next
 * request without rebuilding the repository.
 */
class CmcdSitesRepository(
    private val cmcdSitesService: CmcdSitesService,
    private val language: () -> Language
) {
    suspend fun createSite(payload: CmcdPropertiesPayload, cmcdContext: CMCDContext): CmcdCreateSiteResponse {
        val payloadModel = payload.toModel()
        val response = cmcdSitesService.createSite(payloadModel, language.invoke().value, cmcdContext).asResponseWrapper().unwrapResponse()

        return response.toDomain()
    }

    suspend fun deleteSite(siteId: String, cmcdContext: CMCDContext) {
        cmcdSitesService.deleteSite(siteId, language.invoke().value, cmcdContext).asResponseWrapper().unwrapResponse()
    }

    suspend fun updateSite(siteId: String, payload: CmcdPropertiesPayload, cmcdContext: CMCDContext) {
        val payloadModel = payload.toModel()
        cmcdSitesService.updateSite(siteId, payloadModel, language.invoke().value, cmcdContext).asResponseWrapper().unwrapResponse()
    }

    /**
     * Unlike the context-taking methods, activateSite and archiveSite pass no CMCDContext to the
     * service.
     */
    suspend fun activateSite(siteId: String) {
        cmcdSitesService.activateSite(siteId, language.invoke().value).asResponseWrapper().unwrapResponse()
    }

    suspend fun archiveSite(siteId: String) {
        cmcdSitesService.archiveSite(siteId, language.invoke().value).asResponseWrapper().unwrapResponse()
    }

    /**
     * The context is fixed to CMCDContext.CD here, so a caller cannot aim this call at another
     * context.
     */
    suspend fun changeSiteOwnership(siteId: String) {
        cmcdSitesService.changeSiteOwnership(siteId, language.invoke().value, CMCDContext.CD).asResponseWrapper().unwrapResponse()
    }

    suspend fun siteHierarchy(siteId: String): CmcdSiteHierarchy {
        val response = cmcdSitesService.siteHierarchy(siteId, language.invoke().value, CMCDContext.CD).asResponseWrapper().unwrapResponse()
        return response.toDomain()
    }

    /**
     * Nothing checks the status here, so the caller must check isSuccessful and close the
     * ResponseBody after reading it.
     */
    suspend fun sitePicture(siteId: String): Response<ResponseBody> = cmcdSitesService.sitePicture(siteId, language.invoke().value, CMCDContext.CD)

    suspend fun uploadSitePicture(siteId: String, payload: RequestBody, cmcdContext: CMCDContext): Response<Unit> = cmcdSitesService.uploadSitePicture(siteId, payload, language.invoke().value, cmcdContext)

    suspend fun deleteSitePicture(siteId: String, cmcdContext: CMCDContext) {
        cmcdSitesService.deleteSitePicture(siteId, language.invoke().value, cmcdContext).asResponseWrapper().unwrapResponse()
    }
}
