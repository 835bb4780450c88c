/*
 * Fetches sensor disc details from the repository for the id carried by a LoadSensorDisc request.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository

internal suspend fun loadSensorDisc(
    sensorDiscRepository: SensorDiscRepository,
    request: SensorDiscViewModel.Request
): CmSensorDisc {
    // The cast throws ClassCastException for any other request type, so callers must pass
    // LoadSensorDisc.
    val sensorDiscId = (request as SensorDiscViewModel.Request.LoadSensorDisc).sensorDiscId

    return sensorDiscRepository.sensorDiscDetails(sensorDiscId.value)
}
