/*
 * Turns each scanner result request into the matching data event by calling the site, area and
 * plan repositories and suspending until they answer. Creating an area first sends the create
 * call, then loads the new area by the returned id. Both the create path and the load-created path
 * therefore end in the same helper, which adds the area's plan only when the area has a plan id.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.util.CMCDContext

/**
 * The when must be exhaustive because it is used as an expression, so a new request kind needs its
 * own branch here; repository exceptions are not caught and reach the caller.
 */
internal suspend fun loadEffect(
    request: SensorDiscAndSensorGatewayScannerResultViewModel.Request,
    cmSitesRepository: CmSitesRepository,
    cmAreasRepository: CmAreasRepository,
    cmcdAreasRepository: CmcdAreasRepository,
    plansRepository: CmcdPlansRepository
): SensorDiscAndSensorGatewayScannerResultViewModel.Event = when (request) {
    is SensorDiscAndSensorGatewayScannerResultViewModel.Request.LoadBuildings -> {
        SensorDiscAndSensorGatewayScannerResultViewModel.Event.Data.BuildingsLoaded(
            cmSitesRepository.siteSummaries().sites
        )
    }
    is SensorDiscAndSensorGatewayScannerResultViewModel.Request.LoadFloors -> {
        SensorDiscAndSensorGatewayScannerResultViewModel.Event.Data.FloorsLoaded(
            cmAreasRepository.areas(request.siteId.value)
        )
    }
    is SensorDiscAndSensorGatewayScannerResultViewModel.Request.LoadCreatedFloor -> {
        cmAreasRepository.area(request.areaId.value).createdFloorLoaded(plansRepository)
    }
    is SensorDiscAndSensorGatewayScannerResultViewModel.Request.CreateArea -> {
        val response = cmcdAreasRepository.createArea(request.siteId.value, request.payload, CMCDContext.CM)
        // Only the area id is taken from the create response; the area itself is loaded again
        // before its plan is looked up.
        cmAreasRepository.area(response.areaId.value).createdFloorLoaded(plansRepository)
    }
}

private suspend fun CmArea.createdFloorLoaded(plansRepository: CmcdPlansRepository): SensorDiscAndSensorGatewayScannerResultViewModel.Event {
    // A null plan id skips the plan request and puts a null plan in the event.
    val areaPlan = planId?.let { plansRepository.plan(it.value, CMCDContext.CM) }
    return SensorDiscAndSensorGatewayScannerResultViewModel.Event.Data.CreatedFloorLoaded(this, areaPlan)
}
