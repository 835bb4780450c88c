/*
 * Loads the assembly protocol summary for an area, but only when the configuration enables
 * assembly protocols. Otherwise it yields null without calling the repository.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.pelnora.common.util.extensions.toLeft

/**
 * Returns the protocols based on [repository] for the provided [request] (e.g. area ID) or null.
 */
internal suspend fun loadProtocolsSummary(config: FirebaseFischerConfig, repository: CmAssemblyProtocolRepository, request: AreaViewModel.Request): CdAssemblyProtocolSummary? =
    if (config.hasAssemblyProtocol()) {
        // The request must be LoadCompleteData, or the cast throws, and its area ID is passed on
        // through toLeft.
        repository.protocols((request as AreaViewModel.Request.LoadCompleteData).areaId.toLeft())
    } else {
        // When the feature is off, the result is null and no repository call is made.
        null
    }
