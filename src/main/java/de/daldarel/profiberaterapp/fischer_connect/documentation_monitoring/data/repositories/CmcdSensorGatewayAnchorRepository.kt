package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories

import arrow.core.Either

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdSensorGatewayAnchorService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorConfigurationPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorTelemetry
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayConfigurationPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProvisionPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorTelemetryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayIdentifyResponseModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewaySummaryModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CsvExport
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.toZDateString
import de.daldarel.profiberaterapp.util.unwrapResponse

import java.util.Date

/**
 * The language provider is read only during construction and is not kept as a property.
 */
class CmcdSensorGatewayAnchorRepository(
    private val sensorGatewayAnchorService: CmcdSensorGatewayAnchorService,
    language: () -> Language
) {

    /**
     * Computed once, so a language change after this repository is built is not reflected in later
     * requests.
     */
    val acceptLanguage: String = language().value

    /**
     * Left means an area and Right means a room; id.value.value unwraps the Either and then the id
     * type to get the raw value for the matching service call.
     */
    suspend fun gateways(
        id: Either<AreaId, RoomId>,
        cmcdContext: CMCDContext,
    ): CmSensorGatewaySummary =
        when (id) {
            is Either.Left -> sensorGatewayAnchorService.gatewaysInArea(id.value.value, acceptLanguage, cmcdContext)
            is Either.Right -> sensorGatewayAnchorService.gatewaysInRoom(id.value.value, acceptLanguage, cmcdContext)
        }.asResponseWrapper().unwrapResponse<CmSensorGatewaySummaryModel>().toDomain()

    /**
     * Does the same as provisionGateway called with an Either.Left holding this area id.
     */
    suspend fun provisionAreaGateway(
        areaId: AreaId,
        payload: CmSensorGatewayProvisionPayload,
    ) {
        // The unwrapped Unit is discarded; nothing here catches exceptions, so a failure in the
        // service call or the unwrap reaches the caller.
        sensorGatewayAnchorService
            .provisionGatewayInArea(areaId.value, acceptLanguage, payload.toModel(), CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * The payload is converted in both branches, so only the endpoint differs between area and
     * room.
     */
    suspend fun provisionGateway(
        id: Either<AreaId, RoomId>,
        payload: CmSensorGatewayProvisionPayload,
    ) {
        // The when is an expression, so asResponseWrapper applies to whichever branch ran.
        when (id) {
            is Either.Left -> sensorGatewayAnchorService.provisionGatewayInArea(id.value.value, acceptLanguage, payload.toModel(), CMCDContext.CM)
            is Either.Right -> sensorGatewayAnchorService.provisionGatewayInRoom(id.value.value, acceptLanguage, payload.toModel(), CMCDContext.CM)
        }.asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * Fetches one anchor by id and maps the unwrapped model to the domain type.
     */
    suspend fun sensorAnchor(
        anchorId: String,
    ): CmSensorAnchor =
        sensorGatewayAnchorService
            .sensorAnchor(anchorId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<CmSensorAnchorModel>()
            .toDomain()

    /**
     * Despite the plural name, this targets the single anchor given by anchorId.
     */
    suspend fun configureAnchors(
        anchorId: String,
        payload: CmSensorAnchorConfigurationPayload
    ) {
        sensorGatewayAnchorService
            .configureSensorAnchors(anchorId, acceptLanguage, payload.toModel(), CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * Both bounds are turned into strings with toZDateString before the call, and the unwrapped
     * String body is wrapped unchanged in a CsvExport.
     */
    suspend fun sensorAnchorCsv(
        anchorId: String,
        from: Date,
        to: Date
    ): CsvExport =
        sensorGatewayAnchorService
            .sensorAnchorCsv(anchorId, from.toZDateString(), to.toZDateString(), acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .let { CsvExport(it.unwrapResponse<String>()) }

    /**
     * A null payload is forwarded as null to the service through the safe call rather than
     * skipping the request.
     */
    suspend fun updateAnchorPlanLocation(
        anchorId: String,
        payload: CmcdPlanLocation?
    ) {
        sensorGatewayAnchorService
            .updateAnchorPlanLocation(anchorId, acceptLanguage, payload?.toModel(), CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * Sends only the anchor id; there is no payload.
     */
    suspend fun resetAnchor(
        anchorId: String,
    ) {
        sensorGatewayAnchorService
            .resetAnchor(anchorId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * Like tareToLatest, this returns nothing, and the only difference is which service endpoint
     * is called.
     */
    suspend fun tareToFactoryDefault(
        anchorId: String,
    ) {
        sensorGatewayAnchorService
            .tareToFactoryDefault(anchorId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * The unwrapped Unit is discarded, so callers learn of a failure only through an exception.
     */
    suspend fun tareToLatest(
        anchorId: String,
    ) {
        sensorGatewayAnchorService
            .tareToLatest(anchorId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * numberOfValues is sent as its decimal string, so 100 becomes "100". The simulated flag is
     * passed through unchanged, and the dates are formatted the same way as in sensorAnchorCsv.
     */
    suspend fun anchorTelemetry(
        anchorId: String,
        from: Date,
        to: Date,
        simulated: Boolean,
        numberOfValues: Int
    ): CmSensorAnchorTelemetry =
        sensorGatewayAnchorService
            .anchorTelemetry(anchorId, from.toZDateString(), to.toZDateString(), simulated, numberOfValues.toString(), acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<CmSensorAnchorTelemetryModel>()
            .toDomain()

    /**
     * Fetches one gateway by id and maps the unwrapped model to the domain type.
     */
    suspend fun gateway(
        gatewayId: String,
    ): CmSensorGateway =
        sensorGatewayAnchorService
            .gateway(gatewayId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<CmSensorGatewayModel>()
            .toDomain()

    /**
     * Takes only the gateway id and returns nothing.
     */
    suspend fun decommission(
        gatewayId: String,
    ) {
        sensorGatewayAnchorService
            .decommission(gatewayId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * Converts the configuration payload with toModel before sending it.
     */
    suspend fun configureGateway(
        gatewayId: String,
        payload: CmSensorGatewayConfigurationPayload
    ) {
        sensorGatewayAnchorService
            .configureGateway(gatewayId, acceptLanguage, payload.toModel(), CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * The response is unwrapped as an identify model and mapped to its domain type.
     */
    suspend fun identify(
        gatewayId: String
    ): CmSensorGatewayIdentifyResponse =
        sensorGatewayAnchorService
            .identify(gatewayId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<CmSensorGatewayIdentifyResponseModel>()
            .toDomain()

    /**
     * As with anchors, a null plan location is sent as null instead of being skipped.
     */
    suspend fun updateGatewayPlanLocation(
        gatewayId: String,
        payload: CmcdPlanLocation?
    ) {
        sensorGatewayAnchorService
            .updateGatewayPlanLocation(gatewayId, acceptLanguage, payload?.toModel(), CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * Sends a reboot request for the gateway with no payload.
     */
    suspend fun reboot(
        gatewayId: String,
    ) {
        sensorGatewayAnchorService
            .reboot(gatewayId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * Follows the same request-and-discard pattern as reboot, using the sleep endpoint.
     */
    suspend fun sleep(
        gatewayId: String,
    ) {
        sensorGatewayAnchorService
            .sleep(gatewayId, acceptLanguage, CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

}
