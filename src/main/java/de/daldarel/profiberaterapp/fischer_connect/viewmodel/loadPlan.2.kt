package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.Request
import de.daldarel.profiberaterapp.util.CMCDContext

internal suspend fun loadPlan(
    request: Request,
    repository: CmcdPlansRepository
): AreaPlan? {
    // A missing planId returns null without calling the repository. Other request types throw
    // ClassCastException.
    val planId = (request as Request.LoadSensorGateway).data.planId ?: return null
    return repository.plan(planId, context = CMCDContext.CM)
}
