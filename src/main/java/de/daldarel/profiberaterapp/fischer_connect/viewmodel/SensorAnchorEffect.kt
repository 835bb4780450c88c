/*
 * Turns one SensorAnchorViewModel request into repository calls and returns the single event that
 * reports the outcome to the reducer. Loading runs four fetches concurrently in the caller's scope
 * and joins them into one AnchorLoaded event. Every other request makes one repository call and
 * answers with a fixed event, because no repository result is read.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun sensorAnchorEffect(
    scope: CoroutineScope,
    request: SensorAnchorViewModel.Request,
    sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
    stringResource: (Int) -> String,
    plansRepository: CmcdPlansRepository
) = when (request) {
    is SensorAnchorViewModel.Request.LoadAnchor -> {
        // All four loads are started before the first await, so they run at the same time;
        // awaiting a failed load rethrows its exception, so no AnchorLoaded is built.
        val sensorGateway = scope.async { loadSensorGateway(sensorGatewayAnchorRepository, request) }
        val sensorAnchor = scope.async { loadSensorAnchor(sensorGatewayAnchorRepository, request) }
        val metricValues =
            scope.async { loadMetricValues(sensorGatewayAnchorRepository, request, stringResource) }
        val plan = scope.async {
            loadPlan(request, plansRepository)
        }
        // The await order only fixes when results are read, not when the loads run, so reordering
        // these lines does not change timing.
        val gateway = sensorGateway.await()
        val anchor = sensorAnchor.await()
        val values = metricValues.await()
        val areaPlan = plan.await()
        SensorAnchorViewModel.Event.Data.AnchorLoaded(
            sensorGateway = gateway,
            sensorAnchor = anchor,
            metricValues = values,
            areaPlan = areaPlan
        )
    }

    is SensorAnchorViewModel.Request.TareToLatest -> {
        // Success is signalled only by returning the event; a failure surfaces as an exception
        // from the repository call instead.
        sensorGatewayAnchorRepository.tareToLatest(request.anchorId.value)
        SensorAnchorViewModel.Event.Data.TareToLatestSet
    }

    is SensorAnchorViewModel.Request.TareToFactoryDefault -> {
        sensorGatewayAnchorRepository.tareToFactoryDefault(request.anchorId.value)
        SensorAnchorViewModel.Event.Data.ToFactoryDefaultTared
    }

    is SensorAnchorViewModel.Request.SaveChangedProperties -> {
        // The payload was built from the edited anchor properties in
        // SensorAnchorViewModel.State.requests.
        sensorGatewayAnchorRepository.configureAnchors(request.anchorId.value, request.payload)
        // The true flag makes the reducer go to Close after saving, matching SaveChangedProperties
        // states, which the reducer only creates with close = true.
        SensorAnchorViewModel.Event.Data.PropertiesChanged(true)
    }

    is SensorAnchorViewModel.Request.ResetAnchor -> {
        // Of the ResetAnchor fields, only the anchor id reaches the repository here.
        sensorGatewayAnchorRepository.resetAnchor(request.anchorId.value)
        SensorAnchorViewModel.Event.Data.AnchorReset
    }

    is FischerConnectRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()
}
