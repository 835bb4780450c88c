/*
 * Fetches the area plan referenced by a load request in the CM context, for both the anchor view
 * model and the gateway view model.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.Request

internal suspend fun loadPlan(
    request: SensorAnchorViewModel.Request,
    plansRepository: CmcdPlansRepository,
): AreaPlan? =
    (request as SensorAnchorViewModel.Request.LoadAnchor)
        .data
        .planId
        ?.let { planId ->
            plansRepository.plan(planId = planId.value, cmcdContext = CMCDContext.CM)
        }

internal suspend fun loadPlan(
    request: Request,
    repository: CmcdPlansRepository
): AreaPlan? {
    // The same null shortcut applies here, and the request must be LoadSensorGateway or the cast
    // throws.
    val planId = (request as Request.LoadSensorGateway).data.planId ?: return null
    return repository.plan(planId.value, cmcdContext = CMCDContext.CM)
}
