/*
 * Sends the gateway id from an identification request to the anchor repository and returns its
 * identify response unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.Request.IdentifySensorGateway

internal suspend fun identifySensorGateway(
    repository: CmcdSensorGatewayAnchorRepository,
    request: Request
): CmSensorGatewayIdentifyResponse {
    // Callers must pass an IdentifySensorGateway request; any other Request fails the cast with
    // ClassCastException before the repository is called.
    val gatewayId = (request as IdentifySensorGateway).gatewayId
    return repository.identify(gatewayId.value)
}
