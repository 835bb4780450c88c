/*
 * Uploads, removes and fetches plans that belong to either an area or a room. Upload and removal
 * split a ParcelableEither into a pair: Left fills the area id and Right fills the room id, and
 * the other side is sent as null. Both of these calls use CMCDContext.CD. Fetching goes through a
 * nullable wrapper, so an absent result gives null. A present result is turned into an AreaPlan
 * using the shared ByteArrayCache, which clearCache empties.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.common.ByteArrayCache
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdUploadPlanResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdUploadPlanResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdPlansService
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.asAreaPlan
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.asNullableResponseWrapper
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * Within this class, the cache is only passed into asAreaPlan by plan() and cleared by
 * clearCache().
 */
class CmcdPlansRepository(
  private val cmcdPlansService: CmcdPlansService,
  private val language: () -> Language,
  private val byteArrayCache: ByteArrayCache,
) {

  suspend fun uploadAreaPlan(
    id: ParcelableEither<AreaId, RoomId>,
    byteArray: ByteArray,
    mimeType: String,
  ): CmcdUploadPlanResponse {
    // For example, Right(roomId) yields areaId = null and roomId = that id, so only roomId?.value
    // reaches the service.
    val (areaId, roomId) = when (id) {
      is ParcelableEither.Left -> id.value to null
      is ParcelableEither.Right -> null to id.value
    }

    // The bytes go out as a raw request body typed by mimeType. okhttp's toMediaType throws
    // IllegalArgumentException if mimeType is not a well-formed media type.
    return cmcdPlansService.createPlan(
      areaId = areaId?.value,
      roomId = roomId?.value,
      language = language().value,
      requestBody = byteArray.toRequestBody(mimeType.toMediaType()),
      cmcdContext = CMCDContext.CD,
    )
      .asResponseWrapper()
      .unwrapResponse<CmcdUploadPlanResponseModel>()
      .toDomain()
  }

  suspend fun removePlan(id: ParcelableEither<AreaId, RoomId>) {
    // Uses the same Left-to-area, Right-to-room split as uploadAreaPlan, so exactly one id is
    // non-null in the request.
    val (areaId, roomId) = when (id) {
      is ParcelableEither.Left -> id.value to null
      is ParcelableEither.Right -> null to id.value
    }

    return cmcdPlansService.removePlan(
      areaId = areaId?.value,
      roomId = roomId?.value,
      language = language().value,
      cmcdContext = CMCDContext.CD,
    )
      .asResponseWrapper()
      .unwrapResponse<Unit>()
  }

  /**
   * The safe-call chain stops at a null wrapper and returns null without unwrapping or touching
   * the cache.
   */
  suspend fun plan(planId: String, cmcdContext: CMCDContext): AreaPlan? =
    cmcdPlansService.plan(planId = planId, language = language().value, cmcdContext = cmcdContext)
      .asNullableResponseWrapper()
      ?.unwrapResponse()
      ?.asAreaPlan(byteArrayCache)

  /**
   * Returns whatever ByteArrayCache.clear() reports.
   */
  fun clearCache(): Boolean = byteArrayCache.clear()
}
