/*
 * Declares the Retrofit calls for construction-documentation sites: the site layout template,
 * lookup by id or by report uid, listing and searching, and the users' permissions on a site. Each
 * call sends the language as Accept-Language. The read calls send the CMCDContext as cmcd_context,
 * while addPermission, changePermission and revokePermission send none.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdGlobalSearchResultModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdSiteSearchResultModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdSiteSummariesModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdSiteModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdAddUserToSitePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdSiteUserRolePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdSiteUsersModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel
import de.daldarel.profiberaterapp.util.CMCDContext

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CdSitesService {
    @GET("cd/sites/template")
    suspend fun template(
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CmcdSectionLayoutModel>

    @GET("cd/sites/by_report_uid/{reportUid}")
    suspend fun reportByUid(
        @Path("reportUid") reportUid: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CmcdSiteModel>


    @GET("cd/sites/{siteId}")
    suspend fun site(
        @Path("siteId") siteId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CmcdSiteModel>

    /**
     * archived defaults to false and is always sent, so a caller that omits it still sends
     * archived=false.
     */
    @GET("cd/sites")
    suspend fun sites(
        @Query(value = "archived") archived: Boolean = false,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdSiteSummariesModel>

    /**
     * Global search across sites. Here archived is nullable, and a null value leaves the parameter
     * out of the URL; sites() instead defaults to false. The overload below takes a siteId,
     * searches within that one site at cd/sites/{siteId}/search and returns a different model.
     */
    @GET("cd/sites/search")
    suspend fun search(
        @Query(value = "archived") archived: Boolean?,
        @Query(value = "query") query: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdGlobalSearchResultModel>

    @GET("cd/sites/{siteId}/search")
    suspend fun search(
        @Path(value = "siteId") siteId: String,
        @Query(value = "query") query: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdSiteSearchResultModel>

    /**
     * constructionDocumentationPrefix resolves to this interface's own companion constant
     * "cd/sites", not the same-named one in CdAreasService. So this path is
     * cd/sites/{siteId}/permissions.
     */
    @GET("$constructionDocumentationPrefix/{siteId}/permissions")
    suspend fun permissions(
        @Path(value = "siteId") siteId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdSiteUsersModel>

    /**
     * Adds a user with a PUT on the permissions collection. The reply is parsed as
     * CdSiteUsersModel, the same type permissions() returns.
     */
    @PUT("$constructionDocumentationPrefix/{siteId}/permissions")
    suspend fun addPermission(
        @Path(value = "siteId") siteId: String,
        @Body payload: CdAddUserToSitePayloadModel,
        @Header(value = "Accept-Language") language: String
    ): Response<CdSiteUsersModel>

    /**
     * Both path values are required: siteId picks the site and permissionId one entry of its
     * permissions. The role payload goes in the body.
     */
    @PATCH("$constructionDocumentationPrefix/{siteId}/permissions/{permissionId}")
    suspend fun changePermission(
        @Path(value = "siteId") siteId: String,
        @Path(value = "permissionId") permissionId: String,
        @Body payload: CdSiteUserRolePayloadModel,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    /**
     * Removes one permission entry; the reply body is discarded, so only the status reports the
     * result.
     */
    @DELETE("$constructionDocumentationPrefix/{siteId}/permissions/{permissionId}")
    suspend fun revokePermission(
        @Path(value = "siteId") siteId: String,
        @Path(value = "permissionId") permissionId: String,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    companion object {
        const val constructionDocumentationPrefix: String = "cd/sites"
    }
}
