/*
 * Declares Retrofit suspend endpoints for reading monitoring sites: one site by id, the list of
 * site summaries, and a section layout template. Each call sends an Accept-Language header and a
 * cmcd_context query, and returns the Response wrapper, so HTTP error statuses arrive as values
 * the caller must check rather than as exceptions.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmSiteSummariesModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CmcdSiteModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel
import de.daldarel.profiberaterapp.util.CMCDContext
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface CmSitesService {

    companion object  {
        /**
         * Has no trailing slash, so each path below adds its own; site id s1 gives cm/sites/s1.
         */
        const val prefix = "cm"
    }

    @GET(prefix + "/sites/{siteId}")
    suspend fun site(
        @Path("siteId") siteId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdSiteModel>

    @GET(prefix + "/sites")
    suspend fun siteSummaries(
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSiteSummariesModel>

    @GET(prefix + "/sites/template")
    suspend fun siteTemplate(
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdSectionLayoutModel>

}
