/*
 * Declares the Retrofit endpoints for assembly protocols under cd/protocols: listing, creating,
 * opening, closing, updating and deleting protocols, handling their pictures, PDFs and signatures,
 * and loading the menu and templates. Every method is a suspend call that returns a raw Response,
 * so callers check the status and body themselves. Endpoints typed as ResponseBody stream binary
 * content. deletePdf, postPdf, setPlanLocation and updateProtocol send no cmcd_context, while
 * every other method does. Several pairs share one path and differ only in a query key or in their
 * argument count.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdMediumUploadedResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPageLayoutModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdReplaceableMediumUploadedResponseModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolCreatePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolSignPropertiesModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolSummaryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolUpdatePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdProtocolNavigationMenuModel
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
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

internal interface CmAssemblyProtocolService {
    companion object {
        /**
         * This base path is joined into every endpoint below, so changing it moves all protocol
         * routes at once.
         */
        const val prefix = "cd/protocols"
    }

    /**
     * Sends GET cd/protocols?areaId=…, which is the same path as roomProtocols. The two requests
     * differ only in which query key they carry.
     */
    @GET(prefix)
    suspend fun areaProtocols(
        @Query("areaId") areaId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<CdAssemblyProtocolSummaryModel>

    /**
     * A PUT with no body, where the state change is carried entirely by the /close suffix.
     * openProtocol is its counterpart with /open.
     */
    @PUT("$prefix/{protocolId}/close")
    suspend fun closeProtocol(
        @Path("protocolId") protocolId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<Unit>

    /**
     * Removes the picture bound to one parameter, while deletePicture addresses a picture by its
     * own id under /pictures.
     */
    @DELETE("$prefix/{protocolId}/parameter/{parameterId}/picture")
    suspend fun deleteParameterPicture(
        @Path("protocolId") protocolId: String,
        @Path("parameterId") parameterId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<Unit>

    @DELETE("$prefix/{protocolId}/parameter/{parameterId}/pdf")
    suspend fun deletePdf(
        @Path("protocolId") protocolId: String,
        @Path("parameterId") parameterId: String,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<Unit>

    @DELETE("$prefix/{protocolId}/pictures/{pictureId}")
    suspend fun deletePicture(
        @Path("protocolId") protocolId: String,
        @Path("pictureId") pictureId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    @DELETE("$prefix/{protocolId}")
    suspend fun deleteProtocol(
        @Path("protocolId") protocolId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<Unit>

    /**
     * The literal menu segment sits where {protocolId} sits in the protocol route, so a protocol
     * id equal to menu would produce this same URL.
     */
    @GET("$prefix/menu")
    suspend fun menu(
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<CdProtocolNavigationMenuModel>

    @PUT("$prefix/{protocolId}/open")
    suspend fun openProtocol(
        @Path("protocolId") protocolId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<Unit>

    /**
     * Reads the image at the same /pictures/{pictureId} path that deletePicture targets. As with
     * every ResponseBody result here, the caller must close the body after reading it.
     */
    @GET("$prefix/{protocolId}/pictures/{pictureId}")
    suspend fun parameterPicture(
        @Path("protocolId") protocolId: String,
        @Path("pictureId") pictureId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<ResponseBody>

    /**
     * This pdf overload takes only protocolId and fetches the protocol-level PDF. The next
     * overload adds parameterId, and Kotlin selects between them by the argument list.
     */
    @GET("$prefix/{protocolId}/pdf")
    suspend fun pdf(
        @Path("protocolId") protocolId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<ResponseBody>

    /**
     * Fetches the parameter-level PDF, which postPdf uploads and deletePdf removes on this same
     * path.
     */
    @GET("$prefix/{protocolId}/parameter/{parameterId}/pdf")
    suspend fun pdf(
        @Path("protocolId") protocolId: String,
        @Path("parameterId") parameterId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<ResponseBody>

    /**
     * Fetches the parameter-level picture, which postPicture uploads and deleteParameterPicture
     * removes on this same path.
     */
    @GET("$prefix/{protocolId}/parameter/{parameterId}/picture")
    suspend fun picture(
        @Path("protocolId") protocolId: String,
        @Path("parameterId") parameterId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<ResponseBody>

    /**
     * Creates a protocol under an area. It shares its POST path with postRoomProtocol and differs
     * only in sending areaId instead of roomId.
     */
    @POST(prefix)
    suspend fun postAreaProtocol(
        @Query("areaId") areaId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CdAssemblyProtocolCreatePayloadModel
    ): Response<CmcdCreateResponseModel>

    /**
     * The RequestBody is sent exactly as given, so its media type comes from the caller.
     */
    @POST("$prefix/{protocolId}/parameter/{parameterId}/pdf")
    suspend fun postPdf(
        @Path("protocolId") protocolId: String,
        @Path("parameterId") parameterId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: RequestBody
    ): Response<CmcdReplaceableMediumUploadedResponseModel>

    /**
     * The singular upload answers with a replaceable-medium model, while postPictures at the
     * plural path answers with CmcdMediumUploadedResponseModel.
     */
    @POST("$prefix/{protocolId}/parameter/{parameterId}/picture")
    suspend fun postPicture(
        @Path("protocolId") protocolId: String,
        @Path("parameterId") parameterId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: RequestBody
    ): Response<CmcdReplaceableMediumUploadedResponseModel>

    @POST("$prefix/{protocolId}/parameter/{parameterId}/pictures")
    suspend fun postPictures(
        @Path("protocolId") protocolId: String,
        @Path("parameterId") parameterId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: RequestBody
    ): Response<CmcdMediumUploadedResponseModel>

    @POST(prefix)
    suspend fun postRoomProtocol(
        @Query("roomId") roomId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CdAssemblyProtocolCreatePayloadModel
    ): Response<CmcdCreateResponseModel>

    /**
     * Returns the full protocol, whereas areaProtocols and roomProtocols return summary models.
     */
    @GET("$prefix/{protocolId}")
    suspend fun protocol(
        @Path("protocolId") protocolId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<CdAssemblyProtocolModel>

    @GET(prefix)
    suspend fun roomProtocols(
        @Query("roomId") roomId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<CdAssemblyProtocolSummaryModel>

    /**
     * Patches only the location sub-resource. updateProtocol patches the protocol itself with its
     * own payload type.
     */
    @PATCH("$prefix/{protocolId}/location")
    suspend fun setPlanLocation(
        @Path("protocolId") protocolId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmcdPlanLocationModel?
    ): Response<Unit>

    /**
     * A multipart PUT in which the file part is the raw RequestBody and properties is turned into
     * a part by Retrofit's configured converter. The signature GET at this same path reads the
     * stored file back.
     */
    @Multipart
    @PUT("$prefix/{protocolId}/signatures/{signatureId}")
    suspend fun signProtocol(
        @Path("protocolId") protocolId: String,
        @Path("signatureId") signatureId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Part("file") file: RequestBody,
        @Part("properties") properties: CdAssemblyProtocolSignPropertiesModel,
        @Query("cmcd_context") cmcdContext: CMCDContext,
    ): Response<CmcdReplaceableMediumUploadedResponseModel>

    @GET("$prefix/{protocolId}/signatures/{signatureId}")
    suspend fun signature(
        @Path("protocolId") protocolId: String,
        @Path("signatureId") signatureId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<ResponseBody>

    /**
     * protocolKind fills the templates path segment, and the response is a page layout model
     * rather than protocol data.
     */
    @GET("$prefix/templates/{protocolKind}")
    suspend fun template(
        @Path("protocolKind") protocolKind: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<CmcdPageLayoutModel>

    @PATCH("$prefix/{protocolId}")
    suspend fun updateProtocol(
        @Path("protocolId") protocolId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CdAssemblyProtocolUpdatePayloadModel
    ): Response<Unit>
}
