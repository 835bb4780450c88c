/*
 * Fetches the area plan named by a gateway identification request from the plans repository, or
 * yields null when the request carries no plan.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.Request.IdentifySensorGateway
import de.daldarel.profiberaterapp.util.CMCDContext

internal suspend fun loadAreaPlan(
    request: Request,
    plansRepository: CmcdPlansRepository
): AreaPlan? {
    // Only IdentifySensorGateway requests are accepted, and other requests throw
    // ClassCastException; a null planId returns before the repository is called.
    val planId = (request as IdentifySensorGateway).planId ?: return null
    return plansRepository.plan(
        planId.value,
        CMCDContext.CM
    )
}
