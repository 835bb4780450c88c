/*
 * Loads the sensor gateway summary for an area in the CMCDContext.CM context, but only when the
 * configuration enables sensor gateways. Otherwise it returns null.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary
import de.daldarel.profiberaterapp.util.CMCDContext
import de.pelnora.common.util.extensions.toLeft

/**
 * Returns the sensor gateways based on [repository] for the provided [request] (e.g. area ID) or null.
 */
internal suspend fun loadSensorGatewaySummary(config: FirebaseFischerConfig, repository: CmcdSensorGatewayAnchorRepository, request: AreaViewModel.Request): CmSensorGatewaySummary? =
    if (config.hasSensorGateway()) {
        // The request must be LoadCompleteData, or ClassCastException is thrown. Its area ID goes
        // through toLeft, and the query is scoped to CMCDContext.CM.
        repository.gateways((request as AreaViewModel.Request.LoadCompleteData).areaId.toLeft(), CMCDContext.CM)
    } else {
        // When the configuration gate is closed, the result is null and the repository is never
        // called.
        null
    }
