/*
 * Declares the Retrofit calls for fire-stop documents and for a site's third-party manufacturers
 * and products. These calls read, create, duplicate, move and update documents, set their status
 * and plan location, upload pictures and approval PDFs, and fetch layout templates. Each call
 * returns a Retrofit Response, so a non-2xx status arrives as an unsuccessful Response rather than
 * an exception; network failures still throw. Most calls send a CMCDContext as the cmcd_context
 * query and a language as the Accept-Language header. The third-party paths are built from the
 * companion constants, which must stay const so they can appear in the annotations.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentPictureType
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdDuplicateFirestopDocumentResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopCreateDocumentPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopCreateThirdPartyProductPropertiesModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopDocumentModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopDocumentSetStatusPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopDocumentSummariesModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopScanResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyManufacturerListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyManufacturerModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyProductListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartyProductModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopThirdPartySetStatusPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopUpdateDocumentPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateFirestopPictureResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel
import de.daldarel.profiberaterapp.util.CMCDContext

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface CdFirestopService {
    /**
     * The body is parsed into CdFirestopDocumentModel by the configured converter, and body() is
     * null when the status is not successful.
     */
    @GET("cd/firestop/{documentId}")
    suspend fun firestopDocument(
        @Path(value = "documentId") documentId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdFirestopDocumentModel>

    /**
     * Sends the fields in the payload as a PATCH on the document. Unit means the reply body is
     * ignored, so only the status tells whether the update worked.
     */
    @PATCH("cd/firestop/{documentId}")
    suspend fun update(
        @Path(value = "documentId") documentId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Body payload: CdFirestopUpdateDocumentPayloadModel,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    @DELETE("cd/firestop/{documentId}")
    suspend fun delete(
        @Path(value = "documentId") documentId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    /**
     * A status change has its own sub-path and payload type, separate from the general PATCH on
     * the document.
     */
    @PATCH("cd/firestop/{documentId}/status")
    suspend fun changeDocumentStatus(
        @Path(value = "documentId") documentId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Body payload: CdFirestopDocumentSetStatusPayloadModel,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    /**
     * Copies an existing document with a POST on the document's own path; the creation calls
     * instead post to cd/firestop. For example, numberOfDuplicates 3 sends numberOfDuplicates=3,
     * and includeName is sent as true or false.
     */
    @POST("cd/firestop/{documentId}")
    suspend fun duplicate(
        @Path(value = "documentId") documentId: String,
        @Query(value = "includeName") includeName: Boolean,
        @Query(value = "numberOfDuplicates") numberOfDuplicates: Int,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdDuplicateFirestopDocumentResponseModel>

    /**
     * createForArea and createForRoom post the same payload type to the same path. The two
     * requests differ only in which query key is present: areaId here, roomId in the next call.
     */
    @POST("cd/firestop")
    suspend fun createForArea(
        @Query(value = "areaId") areaId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String,
        @Body cdFirestopCreateDocumentPayloadModel:
        CdFirestopCreateDocumentPayloadModel
    ): Response<CmcdCreateResponseModel>

    @POST("cd/firestop")
    suspend fun createForRoom(
        @Query(value = "roomId") roomId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String,
        @Body cdFirestopCreateDocumentPayloadModel:
        CdFirestopCreateDocumentPayloadModel
    ): Response<CmcdCreateResponseModel>

    /**
     * The two move calls share this PATCH path and differ only in sending areaId or roomId, the
     * same split as the two creation calls.
     */
    @PATCH("cd/firestop/{documentId}/parent")
    suspend fun moveFirestopDocumentToArea(
        @Path(value = "documentId") documentId: String,
        @Query(value = "areaId") areaId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    @PATCH("cd/firestop/{documentId}/parent")
    suspend fun moveFirestopDocumentToRoom(
        @Path(value = "documentId") documentId: String,
        @Query(value = "roomId") roomId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    /**
     * The plan location is sent as the PATCH body, serialized by the configured converter.
     */
    @PATCH("cd/firestop/{documentId}/location")
    suspend fun updatePlanLocation(
        @Path(value = "documentId") documentId: String,
        @Body payload: CmcdPlanLocationModel,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    /**
     * The picture goes as a RequestBody the caller builds, so its bytes and content type pass
     * through unchanged, without a multipart wrapper. pictureType is sent as a query value. A
     * picture is deleted by its own id at cd/firestop/pictures/{pictureId}, not through the
     * document.
     */
    @POST("cd/firestop/{documentId}/pictures")
    suspend fun uploadPicture(
        @Path(value = "documentId") documentId: String,
        @Query(value = "pictureType") pictureType: CdFirestopDocumentPictureType,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Body requestBody: RequestBody,
        @Header(value = "Accept-Language") language: String
    ): Response<CmcdCreateFirestopPictureResponseModel>

    @DELETE("cd/firestop/pictures/{pictureId}")
    suspend fun deletePicture(
        @Path(value = "pictureId") pictureId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    /**
     * There are two overloads named template, and Kotlin picks the endpoint by the argument list.
     * The one with a siteId reads cd/firestop/template; the one without reads the third-party
     * manufacturer template.
     */
    @GET("cd/firestop/template")
    suspend fun template(
        @Query(value = "siteId") siteId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CmcdSectionLayoutModel>

    @GET("cd/firestop/thirdparty/manufacturers/template")
    suspend fun template(
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CmcdSectionLayoutModel>

    @GET("cd/firestop/summary")
    suspend fun summary(
        @Query(value = "areaId") areaId: String? = null,
        @Query(value = "roomId") roomId: String? = null,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdFirestopDocumentSummariesModel>

    /**
     * The third-party paths join two constants: "cd/firestop" + "/thirdparty" gives
     * cd/firestop/thirdparty, so this path becomes
     * cd/firestop/thirdparty/manufacturers/{manufacturerId}. This call, deleteManufacturer and
     * updateManufacturer send no cmcd_context.
     */
    @GET("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/manufacturers/{manufacturerId}")
    suspend fun manufacturer(
        @Path("manufacturerId") manufacturerId: String,
        @Header(value = "Accept-Language") language: String
    ): Response<CdFirestopThirdPartyManufacturerModel>

    @DELETE("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/manufacturers/{manufacturerId}")
    suspend fun deleteManufacturer(
        @Path("manufacturerId") manufacturerId: String,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>


    /**
     * Creates a manufacturer for the given site without a request body; the reply is parsed as
     * CdFirestopThirdPartyManufacturerModel.
     */
    @POST("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/manufacturers")
    suspend fun createManufacturer(
        @Query(value = "siteId") siteId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdFirestopThirdPartyManufacturerModel>


    /**
     * Only the manufacturer's status sub-path is patched, with the same payload type that
     * changeProductStatus sends.
     */
    @PATCH("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/manufacturers/{manufacturerId}/status")
    suspend fun updateManufacturer(
        @Path("manufacturerId") manufacturerId: String,
        @Header(value = "Accept-Language") language: String,
        @Body payload: CdFirestopThirdPartySetStatusPayloadModel
    ): Response<Unit>

    @GET("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/manufacturers")
    suspend fun manufacturers(
        @Query(value = "siteId") siteId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdFirestopThirdPartyManufacturerListModel>

    @GET("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products/{productId}")
    suspend fun product(
        @Path("productId") productId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdFirestopThirdPartyProductModel>

    @DELETE("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products/{productId}")
    suspend fun deleteProduct(
        @Path("productId") productId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    @GET("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products/template")
    suspend fun productTemplate(
        @Query(value = "siteId") siteId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CmcdSectionLayoutModel>

    @GET("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products")
    suspend fun products(
        @Query(value = "siteId") siteId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdFirestopThirdPartyProductListModel>

    /**
     * Sends no cmcd_context, the same as updateManufacturer.
     */
    @PATCH("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products/{productId}/status")
    suspend fun changeProductStatus(
        @Path(value = "productId") productId: String,
        @Header(value = "Accept-Language") language: String,
        @Body payload: CdFirestopThirdPartySetStatusPayloadModel,
    ): Response<Unit>

    /**
     * Uses the same properties model that createProduct sends as its properties part. The approval
     * PDF changes only through the attachment calls.
     */
    @PATCH("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products/{productId}")
    suspend fun updateProduct(
        @Path("productId") productId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Body payload: CdFirestopCreateThirdPartyProductPropertiesModel,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    @Multipart
    @POST("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products")
    suspend fun createProduct(
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String,
        @Part("file") productApprovalPdf: RequestBody? = null,
        @Part("properties") properties: CdFirestopCreateThirdPartyProductPropertiesModel
    ): Response<CmcdCreateResponseModel>

    @Multipart
    @POST("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products")
    suspend fun createProductWithoutPdf(
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String,
        @Part("properties") properties: CdFirestopCreateThirdPartyProductPropertiesModel
    ): Response<CmcdCreateResponseModel>

    /**
     * Replaces the approval document with a RequestBody the caller builds. It is sent as the raw
     * PATCH body, not as multipart as in createProduct.
     */
    @PATCH("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products/{productId}/attachment")
    suspend fun updateAttachment(
        @Path(value = "productId") productId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Body payload: RequestBody,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    /**
     * Returns the attachment unparsed as a ResponseBody stream. The caller must read and close it,
     * or the underlying connection is not released.
     */
    @GET("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products/{productId}/attachment")
    suspend fun approvalDocument(
        @Path(value = "productId") productId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<ResponseBody>

    @DELETE("$constructionDocumentationFirestopPrefix$thirdPartyPrefix/products/{productId}/attachment")
    suspend fun deleteAttachment(
        @Path(value = "productId") productId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<Unit>

    @GET("cd/firestop/{documentId}/scan")
    suspend fun scan(
        @Path(value = "documentId") documentId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdFirestopScanResponseModel>



    /**
     * These must be const so they can appear in annotation strings. A constant is declared before
     * the one built from it, so cdFirestopDocumentPicturePrefix becomes "cd/firestop/pictures".
     */
    companion object {
        const val constructionDocumentationFirestopPrefix: String = "cd/firestop"
        const val cdFirestopDocumentPicturePrefix: String = "$constructionDocumentationFirestopPrefix/pictures"
        // The leading slash is needed because this is appended directly to "cd/firestop". Without
        // it the path would read cd/firestopthirdparty.
        const val thirdPartyPrefix: String = "/thirdparty"
    }
}
