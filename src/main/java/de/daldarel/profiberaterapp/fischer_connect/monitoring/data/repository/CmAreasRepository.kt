/*
 * Fetches CM area data. Each method calls CmAreasService with the CM context and the stored
 * language, unwraps the HTTP response into its body model and maps that model to a domain object.
 * Service call, unwrapping and mapping run in that order on every call. Apart from the service,
 * the class keeps only the language value.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaList
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmAreaListModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmAreaModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.CmAreasService
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

class CmAreasRepository internal constructor(
    private val cmAreasService: CmAreasService,
    language: () -> Language
) {

    /**
     * The language lambda runs once at construction, so every request from this instance carries
     * the language that was current then.
     */
    private val acceptLanguage = language().value

    /**
     * The site list and a single area below are both requested in the CM context. Each call
     * is paired with its own context.
     */
    suspend fun areas(siteId: String): CmAreaList =
        cmAreasService.areas(
            siteId = siteId,
            cmcdContext = CMCDContext.CM,
            acceptLanguage = acceptLanguage
        ).asResponseWrapper().unwrapResponse<CmAreaListModel>().toDomain()

    /**
     * Uses the same chain as areas, but targets one area by its id and unwraps a CmAreaModel
     * instead of a list model.
     */
    suspend fun area(areaId: String): CmArea =
        cmAreasService.area(
            areaId = areaId,
            cmcdContext = CMCDContext.CM,
            acceptLanguage = acceptLanguage
        ).asResponseWrapper().unwrapResponse<CmAreaModel>().toDomain()
}
