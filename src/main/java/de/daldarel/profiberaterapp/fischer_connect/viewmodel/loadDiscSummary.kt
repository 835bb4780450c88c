package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.pelnora.common.util.extensions.toLeft

/**
 * Returns the discs based on [repository] for the provided [request] (e.g. area ID).
 */
internal suspend fun loadDiscSummary(repository: SensorDiscRepository, request: AreaViewModel.Request): CmSensorDiscSummary =
    repository.discs((request as AreaViewModel.Request.LoadCompleteData).areaId.toLeft())
