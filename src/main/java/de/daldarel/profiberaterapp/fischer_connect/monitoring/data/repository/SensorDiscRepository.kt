package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository

import arrow.core.Either
import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdMediumUploadedResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdReplaceableMediumUploadedResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscCalibratePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscCreatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurement
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscStatusThresholds
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscTarePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscTelemetry
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscUpdateMeasurementPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscUpdatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscWithParents
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.SensorDiscService
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CsvExport
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.toZDateString
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse
import de.pelnora.common.util.exception.DataNotFoundException
import java.util.Date
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Wraps SensorDiscService for the monitoring feature. Every request sends the cached
 * Accept-Language value and CMCDContext.CM. Apart from identify's not found, any exception from a
 * call, its unwrapping or its mapping propagates to the caller.
 */
class SensorDiscRepository(
  private val sensorDiscService: SensorDiscService,
  language: () -> Language,
) {
  /**
   * The language lambda is invoked once, when the repository is built, so a later language change
   * does not reach requests from an existing instance.
   */
  private val acceptLanguage = language().value

  /**
   * Either selects the endpoint: Right(RoomId) lists the discs of a room and Left(AreaId) those of
   * an area. The wrapped string of either id is sent, and both branches yield the same summary
   * type.
   */
  suspend fun discs(id: Either<AreaId, RoomId>): CmSensorDiscSummary {
    val response = when (id) {
      is Either.Right -> sensorDiscService.discsInRoom(id.value.value, acceptLanguage, CMCDContext.CM)
      is Either.Left -> sensorDiscService.discsInArea(id.value.value, acceptLanguage, CMCDContext.CM)
    }
    // Both branches share this single unwrap-and-map step, so a change to the mapping applies to
    // area and room listings alike.
    return response.asResponseWrapper().unwrapResponse().toDomain()
  }

  /**
   * Returns Unit: the created disc is not returned, so a caller that needs it must reload it, for
   * example via discs.
   */
  suspend fun createSensorDiscInArea(areaId: String, payload: CmSensorDiscCreatePayload) {
    val payloadModel = payload.toModel()
    return sensorDiscService.createSensorDiscInArea(areaId, acceptLanguage, payloadModel, CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
  }

  /**
   * Every filter id is nullable and forwarded as is, so null filters are left to the service.
   * Unlike the other calls, this service method takes the context before the language. The
   * unwrapped body is wrapped by the CsvExport constructor reference.
   */
  suspend fun csv(siteId: String?, areaId: String?, roomId: String?, sensorDiscId: String?): CsvExport {
    return sensorDiscService.csv(siteId, areaId, roomId, sensorDiscId, CMCDContext.CM, acceptLanguage)
      .asResponseWrapper()
      .unwrapResponse()
      .let(::CsvExport)
  }

  /**
   * The raw OkHttp ResponseBody is returned without mapping, so the caller owns it and must
   * consume and close it.
   */
  suspend fun measurementPicture(measurementPictureId: String): ResponseBody {
    return sensorDiscService.measurementPicture(measurementPictureId, acceptLanguage, CMCDContext.CM).asResponseWrapper().unwrapResponse()
  }

  suspend fun deleteMeasurementPicture(measurementPictureId: String) {
    sensorDiscService.deleteMeasurementPicture(measurementPictureId, acceptLanguage, CMCDContext.CM).asResponseWrapper().unwrapResponse()
  }

  /**
   * The RequestBody is forwarded untouched, unlike domain payloads, which go through toModel
   * first.
   */
  suspend fun updateMeasurementPicture(measurementPictureId: String, payload: RequestBody) {
    sensorDiscService.updateMeasurementPicture(measurementPictureId, acceptLanguage, payload, CMCDContext.CM).asResponseWrapper().unwrapResponse()
  }

  suspend fun measurementDetails(measurementId: String): CmSensorDiscMeasurement {
    return sensorDiscService.measurementDetails(measurementId, acceptLanguage, CMCDContext.CM).asResponseWrapper().unwrapResponse().toDomain()
  }

  suspend fun deleteMeasurement(measurementId: String) {
    return sensorDiscService.deleteMeasurement(measurementId, acceptLanguage, CMCDContext.CM).asResponseWrapper().unwrapResponse()
  }

  /**
   * Only the measurement's fields are changed; its pictures are handled by the separate picture
   * methods.
   */
  suspend fun updateMeasurement(measurementId: String, payload: CmSensorDiscUpdateMeasurementPayload) {
    val payloadModel = payload.toModel()
    return sensorDiscService.updateMeasurement(measurementId, acceptLanguage, payloadModel, CMCDContext.CM).asResponseWrapper().unwrapResponse()
  }

  /**
   * Uploads a new picture for the measurement and maps the service's upload response to the domain
   * type.
   */
  suspend fun postMeasurementPicture(measurementId: String, payload: RequestBody): CmcdMediumUploadedResponse {
    return sensorDiscService.postMeasurementPicture(measurementId, acceptLanguage, payload, CMCDContext.CM).asResponseWrapper().unwrapResponse().toDomain()
  }

  /**
   * Takes no id: the thresholds depend only on the captured language.
   */
  suspend fun statusThresholds(): CmSensorDiscStatusThresholds {
    return sensorDiscService.statusThresholds(acceptLanguage, CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
      .toDomain()
  }

  suspend fun sensorDiscDetails(sensorDiscId: String): CmSensorDisc {
    return sensorDiscService.sensorDiscDetails(sensorDiscId, acceptLanguage, CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
      .toDomain()
  }

  suspend fun deleteSensorDisc(id: String) {
    return sensorDiscService.deleteSensorDisc(id, acceptLanguage, CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
  }

  /**
   * As with create, the update result is discarded after unwrapping, so the caller must re-fetch
   * with sensorDiscDetails to see the new state.
   */
  suspend fun updateSensorDisc(sensorDiscId: String, payload: CmSensorDiscUpdatePayload) {
    val payloadModel = payload.toModel()
    return sensorDiscService.updateSensorDisc(sensorDiscId, acceptLanguage, payloadModel, CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
  }

  /**
   * The calibration payload is mapped to its model first; a failure in that mapping throws before
   * any request is sent.
   */
  suspend fun calibrateSensorDisc(sensorDiscId: String, payload: CmSensorDiscCalibratePayload) {
    val modelPayload = payload.toModel()
    return sensorDiscService.calibrateSensorDisc(sensorDiscId, acceptLanguage, modelPayload, CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
  }

  /**
   * This is the only method that returns null instead of propagating an exception, and only for
   * an unknown disc (404).
   */
  suspend fun identify(sensorDiscId: String): CmSensorDiscWithParents? {
    // Only "not found" becomes null after its stack trace is printed; a network, backend or
    // parsing error reaches the caller.
    return try {
      sensorDiscService.identify(sensorDiscId, acceptLanguage, CMCDContext.CM)
        .asResponseWrapper()
        .unwrapResponse()
        .toDomain()
    } catch (e: DataNotFoundException) {
      e.printStackTrace()
      null
    }
  }

  /**
   * A null location is sent as null instead of being mapped. The result has the same type as
   * identify's, but here a not-found error propagates instead of becoming null.
   */
  suspend fun locateDisc(sensorDiscId: String, payload: CmcdPlanLocation?): CmSensorDiscWithParents {
    return sensorDiscService.locateDisc(sensorDiscId, acceptLanguage, payload?.toModel(), CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
      .toDomain()
  }

  /**
   * This local shadows the parameter, so the mapped model, not the domain payload, is what gets
   * sent.
   */
  suspend fun postMeasurement(sensorDiscId: String, payload: CmSensorDiscMeasurementPayload): CmcdCreateResponse {
    val payload = payload.toModel()
    return sensorDiscService.postMeasurement(sensorDiscId, acceptLanguage, payload, CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
      .toDomain()
  }

  /**
   * Delegates to the service's discPicture. As with measurementPicture, the returned body is open
   * and the caller must close it.
   */
  suspend fun sensorDiscPicture(sensorDiscId: String): ResponseBody {
    return sensorDiscService.discPicture(sensorDiscId, acceptLanguage, CMCDContext.CM).asResponseWrapper().unwrapResponse()
  }

  /**
   * An upsert, so the response is the replaceable-medium variant rather than the plain upload
   * response used for measurement pictures.
   */
  suspend fun upsertSensorDiscPicture(sensorDiscId: String, payload: RequestBody): CmcdReplaceableMediumUploadedResponse {
    return sensorDiscService.upsertDiscPicture(sensorDiscId, acceptLanguage, payload, CMCDContext.CM).asResponseWrapper().unwrapResponse().toDomain()
  }

  suspend fun deleteSensorDiscPicture(sensorDiscId: String) {
    sensorDiscService.deleteDiscPicture(sensorDiscId, acceptLanguage, CMCDContext.CM).asResponseWrapper().unwrapResponse()
  }

  /**
   * Returns Unit even though no return keyword is used. The unwrapped value is simply dropped,
   * just as in the other payload-only calls.
   */
  suspend fun tare100(sensorDiscId: String, payload: CmSensorDiscTarePayload) {
    val payloadModel = payload.toModel()
    sensorDiscService.tare100(sensorDiscId, acceptLanguage, payloadModel, CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
  }

  /**
   * Both dates are turned into strings by toZDateString before the request. from and to are not
   * checked for order here, so a reversed range is left to the service.
   */
  suspend fun telemetry(sensorDiscId: String, from: Date, to: Date): CmSensorDiscTelemetry {
    val startDate = from.toZDateString()
    val endDate = to.toZDateString()
    return sensorDiscService.telemetry(sensorDiscId, startDate, endDate, acceptLanguage, CMCDContext.CM)
      .asResponseWrapper()
      .unwrapResponse()
      .toDomain()
  }
}
