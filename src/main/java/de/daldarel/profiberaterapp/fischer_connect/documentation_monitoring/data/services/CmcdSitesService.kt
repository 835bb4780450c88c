/*
 * Declares the Retrofit endpoints for sites under cmcd/sites. They cover create, patch and delete,
 * reading the area and room hierarchy, taking over ownership, activating, archiving, and managing
 * a site picture. Create and update share one properties payload, and the picture is sent and
 * received as raw OkHttp bodies. Each suspend call returns the raw Response and sends
 * Accept-Language. All calls except activate and archive also send cmcd_context.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdCreateSiteResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdSiteHierarchyModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPropertiesPayloadModel
import de.daldarel.profiberaterapp.util.CMCDContext
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CmcdSitesService {

    /**
     * DELETE on the item path removes the whole site.
     */
    @DELETE("$sitesPrefix/{siteId}")
    suspend fun deleteSite(
        @Path("siteId") siteId: String,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Uses the same CmcdPropertiesPayloadModel as createSite, so one form model serves both
     * creating and editing.
     */
    @PATCH("$sitesPrefix/{siteId}")
    suspend fun updateSite(
        @Path("siteId") siteId: String,
        @Body payload: CmcdPropertiesPayloadModel,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Posts to the collection path; the created site comes back in CmcdCreateSiteResponseModel.
     */
    @POST(sitesPrefix)
    suspend fun createSite(
        @Body payload: CmcdPropertiesPayloadModel,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdCreateSiteResponseModel>

    /**
     * Reads the site together with its nested structure in one GET.
     */
    @GET("$sitesPrefix/{siteId}/hierarchy")
    suspend fun siteHierarchy(
        @Path("siteId") siteId: String,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdSiteHierarchyModel>

    /**
     * A bodiless PUT: the request carries only the site id, not a new owner.
     */
    @PUT("$sitesPrefix/{siteId}/chown")
    suspend fun changeSiteOwnership(
        @Path("siteId") siteId: String,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * The picture comes back as an unparsed ResponseBody that the caller reads and closes.
     */
    @GET("$sitesPrefix/{siteId}/picture")
    suspend fun sitePicture(
        @Path("siteId") siteId: String,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<ResponseBody>

    @DELETE("$sitesPrefix/{siteId}/picture")
    suspend fun deleteSitePicture(
        @Path("siteId") siteId: String,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Activate and archive are bodiless PUTs. Unlike every other method in this interface, they
     * send no cmcd_context query.
     */
    @PUT("$sitesPrefix/{siteId}/activate")
    suspend fun activateSite(
        @Path("siteId") siteId: String,
        @Header("Accept-Language") language: String
    ): Response<Unit>

    @PUT("$sitesPrefix/{siteId}/archive")
    suspend fun archiveSite(
        @Path("siteId") siteId: String,
        @Header("Accept-Language") language: String
    ): Response<Unit>

    /**
     * The picture is posted as a caller-built RequestBody, so the caller sets the media type. It
     * goes to the same sub-path that GET reads and DELETE removes.
     */
    @POST("$sitesPrefix/{siteId}/picture")
    suspend fun uploadSitePicture(
        @Path("siteId") siteId: String,
        @Body payload: RequestBody,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    companion object {
        // Relative, so each site path is appended to the base URL's path.
        const val sitesPrefix = "cmcd/sites"
    }
}
