/*
 * Wraps a remote service for creating, duplicating, deleting and updating areas. Each method sends
 * the language read at call time and a CMCD context to the service. It turns the raw result into a
 * response wrapper and unwraps it with the model type it expects. Where the service returns a
 * body, the unwrapped model is mapped back to a domain object. No state is kept between calls
 * beyond the service and the language supplier.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdAreas
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdAreasModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdAreasService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdCreateAreaResponse
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdDuplicationInclude
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmcdCreateAreaResponseModel
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

/**
 * Every call reads language().value anew, so each request carries the language current at call time, not
 * the one at construction.
 */
class CmcdAreasRepository(
  private val cmcdAreasService: CmcdAreasService,
  private val language: () -> Language,
) {

  suspend fun createArea(siteId: String, payload: CmcdAreaPayload, cmcdContext: CMCDContext): CmcdCreateAreaResponse =
    cmcdAreasService.createArea(
      siteId = siteId,
      payload = payload.toModel(),
      language = language().value,
      cmcdContext = cmcdContext,
    )
      .asResponseWrapper()
      .unwrapResponse<CmcdCreateAreaResponseModel>()
      .toDomain()

  /**
   * Unlike the other methods here, the context is fixed to CMCDContext.CD rather than taken from
   * the caller. Each include is sent by its name property, so a list of two includes becomes two
   * strings. duplicates is passed unchanged as numberOfDuplicates.
   */
  suspend fun duplicateArea(
    areaId: String,
    includes: List<CmcdDuplicationInclude>,
    duplicates: Int,
  ): CmcdAreas =
    cmcdAreasService.duplicateArea(
      areaId = areaId,
      include = includes.map { it.name },
      numberOfDuplicates = duplicates,
      language = language().value,
      cmcdContext = CMCDContext.CD,
    )
      .asResponseWrapper()
      .unwrapResponse<CmcdAreasModel>()
      .toDomain()

  /**
   * Unwrapping with Unit as the expected type maps no body. The return type is whatever
   * unwrapResponse<Unit>() yields.
   */
  suspend fun deleteArea(areaId: String, cmcdContext: CMCDContext) =
    cmcdAreasService.deleteArea(
      areaId = areaId,
      language = language().value,
      cmcdContext = cmcdContext,
    )
      .asResponseWrapper()
      .unwrapResponse<Unit>()

  /**
   * Follows the same path as deleteArea, but also sends the payload converted with toModel.
   */
  suspend fun updateArea(areaId: String, payload: CmcdAreaPayload, cmcdContext: CMCDContext) =
    cmcdAreasService.updateArea(
      areaId = areaId,
      language = language().value,
      payload = payload.toModel(),
      cmcdContext = cmcdContext,
    )
      .asResponseWrapper()
      .unwrapResponse<Unit>()
}
