/*
 * Fetches the gateway whose id is carried in a LoadAnchor request's data; passing any other
 * request type throws ClassCastException at the cast.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway

internal suspend fun loadSensorGateway(
    repository: CmcdSensorGatewayAnchorRepository,
    request: SensorAnchorViewModel.Request,
): CmSensorGateway =
    repository.gateway(gatewayId = (request as SensorAnchorViewModel.Request.LoadAnchor).data.gatewayId.value)
