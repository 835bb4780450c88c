/*
 * Declares the Retrofit endpoints for creating, listing, reading, downloading and deleting
 * documents under cd/firestop/ej_documents. Every call is a suspend function that sends the
 * Accept-Language header and returns the raw Retrofit Response, so callers check the status code
 * and error body themselves instead of getting an exception for non-2xx replies. Section layouts
 * come back as CmcdSectionLayoutModel both for a blank template and for a stored document.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjCreationResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjDocumentSummaryModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel
import de.daldarel.profiberaterapp.util.CMCDContext

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FirestopEjDocumentsService {
    /**
     * Sends no request body; the site is named only by the siteId query parameter.
     */
    @POST("cd/firestop/ej_documents")
    suspend fun createFirestopEjDocument(
        @Query("siteId") siteId: String,
        @Header("Accept-Language") language: String
    ): Response<CdFirestopEjCreationResponseModel>

    @GET("cd/firestop/ej_documents/template")
    suspend fun template(
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") language: String
    ): Response<CmcdSectionLayoutModel>

    @GET("cd/firestop/ej_documents/{ejDocumentId}")
    suspend fun ejFirestopDocument(
        @Path("ejDocumentId") ejDocumentId: String,
        @Header("Accept-Language") language: String
    ): Response<CmcdSectionLayoutModel>

    @GET("cd/firestop/ej_documents")
    suspend fun ejDocumentSummaries(
        @Query("siteId") siteId: String,
        @Header("Accept-Language") language: String
    ): Response<CdFirestopEjDocumentSummaryModel>

    @GET("cd/firestop/ej_documents/{ejDocumentId}/attachment")
    suspend fun attachment(
        @Path("ejDocumentId") ejDocumentId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") language: String
    ): Response<ResponseBody>

    /**
     * Unit discards any reply body, so success is read from the status code alone.
     */
    @DELETE("cd/firestop/ej_documents/{ejDocumentId}")
    suspend fun deleteEjFirestopDocument(
        @Path("ejDocumentId") ejDocumentId: String,
        @Header("Accept-Language") language: String
    ): Response<Unit>

    companion object {
        const val ejDocumentsPrefix = "/ej_documents"
    }
}
