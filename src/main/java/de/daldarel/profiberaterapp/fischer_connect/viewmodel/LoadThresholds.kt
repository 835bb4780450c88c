/*
 * Fetches the status thresholds from the repository and returns only their thresholds field; it
 * must be called from a coroutine.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository

internal suspend fun loadThresholds(
	sensorDiscRepository: SensorDiscRepository
) =
	sensorDiscRepository.statusThresholds().thresholds
