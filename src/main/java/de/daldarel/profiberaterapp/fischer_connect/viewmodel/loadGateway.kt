/*
 * Fetches a single gateway from the anchor repository, using the gateway id carried by a load
 * request.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel.Request

/**
 * The request must be Request.LoadSensorGateway, otherwise the cast throws ClassCastException.
 * sensorGatewayEffect calls this only from that branch.
 */
internal suspend fun loadGateway(
    repository: CmcdSensorGatewayAnchorRepository,
    request: Request
): CmSensorGateway = repository.gateway(
    gatewayId = (request as Request.LoadSensorGateway).data.gatewayId.value
)
