/*
 * Loads the areas of a site or a single area and marks an area's floor as checked, all through
 * CdAreasService. Each request passes CMCDContext.CD and the current language and unwraps the
 * response; the two reads also map the result to domain types.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdAreasService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaList
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toDomain
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

class CdAreasRepository(
  private val cdAreasService: CdAreasService,
  private val language: () -> Language,
) {

  suspend fun areas(siteId: String): CdAreaList {
    val apiResult = cdAreasService.areas(siteId, CMCDContext.CD, language().value)
        .asResponseWrapper()
        .unwrapResponse()

    return apiResult.toDomain()
  }

  suspend fun area(areaId: String): CdArea {
    val apiResult = cdAreasService.area(areaId, CMCDContext.CD, language().value)
        .asResponseWrapper()
        .unwrapResponse()

    return apiResult.toDomain()
  }

  suspend fun markFloorAsChecked(areaId: String) {
    // The service takes language before context here, the reverse of areas and area. Nothing is
    // returned; the call runs only for its effect.
    cdAreasService.markFloorAsChecked(areaId, language().value, CMCDContext.CD)
        .asResponseWrapper()
        .unwrapResponse()
  }
}
