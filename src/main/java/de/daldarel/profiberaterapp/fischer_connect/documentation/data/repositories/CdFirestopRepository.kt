package de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories

import arrow.core.Either

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdDuplicateFirestopDocumentResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopCreateDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopCreateThirdPartyProductProperties
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocument
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentPictureType
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSetStatusPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopScanResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyManufacturer
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyManufacturerList
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductList
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartySetStatusPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopUpdateDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdFirestopService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopThirdPartyProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateFirestopPictureResponseWithHeaders
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.exceptions.DataTransformException
import de.daldarel.profiberaterapp.util.exceptions.NoInternetException
import de.daldarel.profiberaterapp.util.unwrapResponse
import de.daldarel.profiberaterapp.util.unwrapResponseWithHeaders

import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Every request reads language().value at call time, so a language change applies to the next call
 * without rebuilding the repository. Most calls also pass CMCDContext.CD; the manufacturer lookup,
 * delete and update calls and changeProductStatus send only the language.
 */
class CdFirestopRepository(
    private val cdFirestopService: CdFirestopService,
    private val language: () -> Language
) {
    suspend fun create(
        id: ParcelableEither<AreaId, RoomId>,
        payload: CdFirestopCreateDocumentPayload
    ): CmcdCreateResponse =
        when (id) {
            is ParcelableEither.Right -> cdFirestopService.createForRoom(
                id.value.value,
                CMCDContext.CD,
                language().value,
                payload.toModel()
            )

            is ParcelableEither.Left -> cdFirestopService.createForArea(
                id.value.value,
                CMCDContext.CD,
                language().value,
                payload.toModel()
            )
        }.asResponseWrapper().unwrapResponse().toDomain()

    /**
     * Returns nothing; unwrapResponse is still called so that a failed response goes through the
     * same handling as every other call, even though the body is discarded.
     */
    suspend fun deletePicture(firestopPictureId: String) {
        cdFirestopService.deletePicture(
            firestopPictureId,
            CMCDContext.CD,
            language().value,
        ).asResponseWrapper().unwrapResponse()
    }

    /**
     * Takes an arrow Either rather than the ParcelableEither used by create and moveDocument, so
     * callers holding one kind must convert before calling.
     */
    suspend fun summaries(
        id: Either<AreaId, RoomId>,
        siteRole: CmcdSiteRole
    ): CdFirestopDocumentSummary? {
        // Role gate checked before any request: only ADMIN, OFFICE, EMPLOYEE and AUDITOR reach the
        // service. Any other role returns null without a network call, so a null result here means
        // the role was rejected, not that the server answered empty.
        if (!siteRole.isOneOf(CmcdSiteRole.ADMIN, CmcdSiteRole.OFFICE, CmcdSiteRole.EMPLOYEE, CmcdSiteRole.AUDITOR)) {
            return null
        }
        // The named arguments roomId and areaId choose between the two summary overloads; Right
        // sends a room id and Left sends an area id.
        return when (id) {
                is Either.Right -> cdFirestopService.summary(
                    roomId = id.value.value,
                    cmcdContext = CMCDContext.CD,
                    language = language().value
                )
                is Either.Left -> cdFirestopService.summary(
                    areaId = id.value.value,
                    cmcdContext = CMCDContext.CD,
                    language = language().value
                )
            }
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    /**
     * Site-scoped layout; the parameterless template() overload further down requests a layout
     * without a site id.
     */
    suspend fun template(siteId: String): CmcdSectionLayout =
        cdFirestopService
            .template(siteId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    suspend fun firestopDocument(documentId: String): CdFirestopDocument =
        cdFirestopService
            .firestopDocument(documentId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    /**
     * Because includeName has a default and comes before numberOfDuplicates, keeping the default
     * means passing numberOfDuplicates by name, e.g. duplicate(id, numberOfDuplicates = 3). The
     * count is passed through to the service as given.
     */
    suspend fun duplicate(documentId: String, includeName: Boolean = false, numberOfDuplicates: Int): CdDuplicateFirestopDocumentResponse =
        cdFirestopService
            .duplicate(documentId, includeName, numberOfDuplicates, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    /**
     * Deletes by document id and returns nothing; the unwrap call is kept only to route a failed
     * response through the shared handling.
     */
    suspend fun delete(documentId: String) {
        cdFirestopService
            .delete(documentId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
    }

    suspend fun update(documentId: String, payload: CdFirestopUpdateDocumentPayload) {
        // The service takes the converted payload before the language here, unlike create; the
        // argument order has to follow the service signature.
        cdFirestopService
            .update(documentId, CMCDContext.CD, payload.toModel(), language().value)
            .asResponseWrapper()
            .unwrapResponse()
    }

    /**
     * Only the plan location is sent, converted with toModel; the rest of the document is not part
     * of this request.
     */
    suspend fun updatePlanLocation(documentId: String, payload: CmcdPlanLocation) {
        cdFirestopService
            .updatePlanLocation(documentId, payload.toModel(), CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
    }

    /**
     * Left moves the document to an area and Right to a room, each through its own service
     * endpoint; the response body is discarded after unwrapping.
     */
    suspend fun moveDocument(documentId: String, id: ParcelableEither<AreaId, RoomId>) {
        when (id) {
            is ParcelableEither.Right -> cdFirestopService.moveFirestopDocumentToRoom(
                documentId,
                id.value.value,
                CMCDContext.CD,
                language().value
            )

            is ParcelableEither.Left -> cdFirestopService.moveFirestopDocumentToArea(
                documentId,
                id.value.value,
                CMCDContext.CD,
                language().value
            )
        }.asResponseWrapper().unwrapResponse()
    }

    /**
     * The annotation declares DataTransformException and NoInternetException for Java callers;
     * Kotlin callers are not forced to handle them.
     */
    @Throws(DataTransformException::class, NoInternetException::class)
    suspend fun uploadPicture(
        documentId: String,
        pictureType: CdFirestopDocumentPictureType,
        requestBody: RequestBody
    ): CmcdCreateFirestopPictureResponseWithHeaders =
        cdFirestopService.uploadPicture(
            documentId,
            pictureType,
            CMCDContext.CD,
            requestBody,
            language().value
        )
            .asResponseWrapper()
            .unwrapResponseWithHeaders()
            .run {
                // run uses the unwrapped object as receiver, so payload, headers and isTls are its
                // members. Only the id of the mapped payload is kept, and the headers and TLS flag
                // go into the result unchanged.
                CmcdCreateFirestopPictureResponseWithHeaders(
                    payload.toDomain().id,
                    headers,
                    isTls
                )
            }

    /**
     * Requests a scan for one document and maps the service reply to CdFirestopScanResponse.
     */
    suspend fun scan(documentId: String): CdFirestopScanResponse =
        cdFirestopService.scan(documentId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    /**
     * As with update, the converted payload comes before the language in the service call,
     * matching that endpoint's parameter order.
     */
    suspend fun changeDocumentStatus(documentId: String, payload: CdFirestopDocumentSetStatusPayload) {
        cdFirestopService
            .changeDocumentStatus(documentId, CMCDContext.CD, payload.toModel(), language().value)
            .asResponseWrapper()
            .unwrapResponse()
    }

    /**
     * Lists the third-party products of one site.
     */
    suspend fun products(siteId: String): CdFirestopThirdPartyProductList =
        cdFirestopService
            .products(siteId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    suspend fun createProduct(productApprovalPdf: RequestBody?, properties: CdFirestopCreateThirdPartyProductProperties) =
        cdFirestopService
            .createProduct(CMCDContext.CD, language().value, productApprovalPdf!!, properties.toModel())
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    /**
     * Same properties conversion as createProduct, sent without any PDF.
     */
    suspend fun createProductWithoutPdf(properties: CdFirestopCreateThirdPartyProductProperties) =
        cdFirestopService
            .createProductWithoutPdf(CMCDContext.CD, language().value, properties.toModel())
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    suspend fun manufacturers(siteId: String): CdFirestopThirdPartyManufacturerList =
        cdFirestopService
            .manufacturers(siteId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    /**
     * Takes only a site id and no payload; the created manufacturer comes back as the domain
     * object.
     */
    suspend fun createManufacturer(siteId: String): CdFirestopThirdPartyManufacturer =
        cdFirestopService
            .createManufacturer(siteId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    /**
     * Layout request without a site id; overload of template(siteId).
     */
    suspend fun template(): CmcdSectionLayout =
        cdFirestopService
            .template(CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    /**
     * Fetched by manufacturer id alone.
     */
    suspend fun manufacturer(manufacturerId: String): CdFirestopThirdPartyManufacturer =
        cdFirestopService
            .manufacturer(manufacturerId, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    suspend fun deleteManufacturer(manufacturerId: String) {
        cdFirestopService
            .deleteManufacturer(manufacturerId, language().value)
            .asResponseWrapper()
            .unwrapResponse()
    }

    suspend fun updateManufacturer(manufacturerId: String, payload: CdFirestopThirdPartySetStatusPayload) {
        // The converted payload comes after the language in this call, the reverse of
        // changeDocumentStatus and update.
        cdFirestopService
            .updateManufacturer(manufacturerId, language().value, payload.toModel())
            .asResponseWrapper()
            .unwrapResponse()
    }

    /**
     * Site-scoped layout for products, separate from the document template.
     */
    suspend fun productTemplate(siteId: String): CmcdSectionLayout =
        cdFirestopService
            .productTemplate(siteId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    suspend fun product(productId: String): CdFirestopThirdPartyProduct =
        cdFirestopService
            .product(productId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    suspend fun deleteProduct(productId: String) {
        cdFirestopService
            .deleteProduct(productId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
    }

    /**
     * Reuses the create-properties type for updates; the service gets it after the context and
     * before the language.
     */
    suspend fun updateProduct(productId: String, properties: CdFirestopCreateThirdPartyProductProperties) {
        cdFirestopService
            .updateProduct(productId, CMCDContext.CD, properties.toModel(), language().value)
            .asResponseWrapper()
            .unwrapResponse()
    }

    /**
     * Returns the raw OkHttp ResponseBody with no domain mapping, so the caller owns the body,
     * reads it and must close it.
     */
    suspend fun approvalDocument(productId: String): ResponseBody =
        cdFirestopService
            .approvalDocument(productId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()

    /**
     * Removes the attachment stored for a product, addressed by the product id.
     */
    suspend fun deleteAttachment(productId: String) {
        cdFirestopService
            .deleteAttachment(productId, CMCDContext.CD, language().value)
            .asResponseWrapper()
            .unwrapResponse()
    }

    /**
     * Unlike createProduct, the PDF body here is non-null in the signature, so no unwrap is done.
     */
    suspend fun updateAttachment(productId: String, productApprovalPdf: RequestBody) {
        cdFirestopService
            .updateAttachment(productId, CMCDContext.CD, productApprovalPdf, language().value)
            .asResponseWrapper()
            .unwrapResponse()
    }

    /**
     * The status payload type is the same one updateManufacturer uses; it is converted with
     * toModel and sent after the language.
     */
    suspend fun changeProductStatus(productId: String, payload: CdFirestopThirdPartySetStatusPayload) {
        cdFirestopService
            .changeProductStatus(productId, language().value, payload.toModel())
            .asResponseWrapper()
            .unwrapResponse()
    }
}
