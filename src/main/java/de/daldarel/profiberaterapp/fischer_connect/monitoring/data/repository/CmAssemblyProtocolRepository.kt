package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository

import arrow.core.Either

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdMediumUploadedResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPageLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolCreatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSignProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolUpdatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.CmAssemblyProtocolService
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

import okhttp3.RequestBody

import retrofit2.http.Body

/**
 * The constructor is internal, so code outside this module cannot create an instance. The language
 * lambda is called only once, in the initializer below.
 */
class CmAssemblyProtocolRepository internal constructor(
    private val cmAssemblyProtocolService: CmAssemblyProtocolService,
    private val language: () -> Language,
) {
    /**
     * The language is read a single time, at construction. A language change made later does not
     * reach this instance, so a new repository is needed to send the new value.
     */
    private val acceptLanguage: String = language().value

    /**
     * The unwrapped result is returned without any domain mapping.
     */
    suspend fun signature(protocolId: String, signatureId: String) =
        cmAssemblyProtocolService.signature(protocolId, signatureId, CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse()

    /**
     * The properties go through toModel. The service takes acceptLanguage before the file and the
     * context last, so the arguments follow that order rather than the order used by the other
     * calls.
     */
    suspend fun signProtocol(
        protocolId: String,
        signatureId: String,
        file: RequestBody,
        properties: CdAssemblyProtocolSignProperties,
    ) = cmAssemblyProtocolService.signProtocol(
        protocolId,
        signatureId,
        acceptLanguage,
        file,
        properties.toModel(),
        CMCDContext.CM,
    ).asResponseWrapper().unwrapResponse().toDomain()

    /**
     * Left selects the area endpoint and Right selects the room endpoint. id.value is the AreaId
     * or RoomId, and the second .value is the raw id sent to the service. For example,
     * Either.Left(areaId) calls areaProtocols with that inner id. The unwrap and map chain runs on
     * the value of the whole when, so both service calls must return a type the chain accepts.
     */
    suspend fun protocols(id: Either<AreaId, RoomId>): CdAssemblyProtocolSummary = when (id) {
        is Either.Left -> cmAssemblyProtocolService.areaProtocols(
            areaId = id.value.value,
            cmcdContext = CMCDContext.CM,
            acceptLanguage = acceptLanguage,
        )

        is Either.Right -> cmAssemblyProtocolService.roomProtocols(
            roomId = id.value.value,
            cmcdContext = CMCDContext.CM,
            acceptLanguage = acceptLanguage,
        )
    }.asResponseWrapper().unwrapResponse().toDomain()

    /**
     * The payload is converted with toModel inside each branch. Either way the response is mapped
     * to CmcdCreateResponse.
     */
    suspend fun createProtocol(
        id: Either<AreaId, RoomId>,
        payload: CdAssemblyProtocolCreatePayload,
    ): CmcdCreateResponse = when (id) {
        is Either.Left -> cmAssemblyProtocolService.postAreaProtocol(
            areaId = id.value.value,
            cmcdContext = CMCDContext.CM,
            acceptLanguage = acceptLanguage,
            payload = payload.toModel(),
        )

        is Either.Right -> cmAssemblyProtocolService.postRoomProtocol(
            roomId = id.value.value,
            cmcdContext = CMCDContext.CM,
            acceptLanguage = acceptLanguage,
            payload = payload.toModel(),
        )
    }.asResponseWrapper().unwrapResponse().toDomain()

    suspend fun menu(): CdProtocolNavigationMenu =
        cmAssemblyProtocolService.menu(CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse().toDomain()

    /**
     * The kind is sent as protocolKind.name, so the request depends on that string matching what
     * the service expects.
     */
    suspend fun template(protocolKind: ProtocolKind): CmcdPageLayout =
        cmAssemblyProtocolService.template(protocolKind.name, CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse().toDomain()

    suspend fun protocol(protocolId: String): CdAssemblyProtocol =
        cmAssemblyProtocolService.protocol(protocolId, CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse().toDomain()

    /**
     * The unwrapped result is returned as is, with no mapping.
     */
    suspend fun deleteProtocol(protocolId: String) =
        cmAssemblyProtocolService.deleteProtocol(protocolId, CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse()

    /**
     * No context argument goes to the service here. The unwrapped result is returned unmapped.
     */
    suspend fun updateProtocol(protocolId: String, payload: CdAssemblyProtocolUpdatePayload) =
        cmAssemblyProtocolService.updateProtocol(protocolId, acceptLanguage, payload.toModel()).asResponseWrapper().unwrapResponse()

    suspend fun closeProtocol(protocolId: String) =
        cmAssemblyProtocolService.closeProtocol(protocolId, CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse()

    /**
     * A null payload stays null through ?.toModel() and is forwarded as null.
     */
    suspend fun setPlanLocation(protocolId: String, @Body payload: CmcdPlanLocation?) =
        cmAssemblyProtocolService.setPlanLocation(
            protocolId = protocolId,
            acceptLanguage = acceptLanguage,
            payload = payload?.toModel(),
        ).asResponseWrapper().unwrapResponse()

    /**
     * The repository name says reopen, but it delegates to the service's openProtocol.
     */
    suspend fun reopenProtocol(protocolId: String) =
        cmAssemblyProtocolService.openProtocol(protocolId, CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse()

    /**
     * This overload takes a parameterId. Kotlin picks between it and the single-argument pdf by
     * the number of arguments.
     */
    suspend fun pdf(
        protocolId: String,
        parameterId: String,
    ) = cmAssemblyProtocolService.pdf(protocolId, parameterId, CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse()

    suspend fun postPdf(
        protocolId: String,
        parameterId: String,
        @Body payload: RequestBody,
    ) = cmAssemblyProtocolService.postPdf(protocolId, parameterId, acceptLanguage, payload).asResponseWrapper().unwrapResponse().toDomain()

    /**
     * No context is sent here, and the result is returned unmapped.
     */
    suspend fun deletePdf(protocolId: String, parameterId: String) =
        cmAssemblyProtocolService.deletePdf(protocolId, parameterId, acceptLanguage).asResponseWrapper().unwrapResponse()

    suspend fun picture(protocolId: String, parameterId: String) =
        cmAssemblyProtocolService.picture(protocolId, parameterId, CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse()

    /**
     * The single-picture upload. Its response is mapped to a domain object.
     */
    suspend fun postPicture(
        protocolId: String,
        parameterId: String,
        @Body payload: RequestBody,
    ) = cmAssemblyProtocolService
        .postPicture(protocolId, parameterId, CMCDContext.CM, acceptLanguage, payload)
        .asResponseWrapper()
        .unwrapResponse()
        .toDomain()

    /**
     * The picture is removed by parameterId. deletePicture removes one by pictureId instead.
     */
    suspend fun deleteParameterPicture(protocolId: String, parameterId: String) =
        cmAssemblyProtocolService.deleteParameterPicture(protocolId, parameterId, CMCDContext.CM, acceptLanguage)
            .asResponseWrapper()
            .unwrapResponse()

    /**
     * The plural upload. Its response is mapped to CmcdMediumUploadedResponse.
     */
    suspend fun postPictures(protocolId: String, parameterId: String, payload: RequestBody): CmcdMediumUploadedResponse =
        cmAssemblyProtocolService
            .postPictures(protocolId, parameterId, CMCDContext.CM, acceptLanguage, payload)
            .asResponseWrapper()
            .unwrapResponse()
            .toDomain()

    /**
     * The protocol-level pdf call. It takes no parameterId.
     */
    suspend fun pdf(
        protocolId: String,
    ) = cmAssemblyProtocolService.pdf(protocolId, CMCDContext.CM, acceptLanguage).asResponseWrapper().unwrapResponse()

    /**
     * The service takes acceptLanguage before the context here, the reverse of most other calls,
     * so the arguments match that order.
     */
    suspend fun parameterPicture(protocolId: String, pictureId: String) =
        cmAssemblyProtocolService.parameterPicture(protocolId, pictureId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse()

    /**
     * The picture is addressed by pictureId rather than parameterId. It uses the same argument
     * order as parameterPicture.
     */
    suspend fun deletePicture(protocolId: String, pictureId: String) =
        cmAssemblyProtocolService
            .deletePicture(protocolId, pictureId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse()
}
