/*
 * Fetches the sensor anchor named by a LoadAnchor request from the repository; any other request
 * type makes the cast throw ClassCastException.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor

internal suspend fun loadSensorAnchor(
    repository: CmcdSensorGatewayAnchorRepository,
    request: SensorAnchorViewModel.Request,
): CmSensorAnchor =
    repository.sensorAnchor(anchorId = (request as SensorAnchorViewModel.Request.LoadAnchor).data.sensorAnchorId.value)
